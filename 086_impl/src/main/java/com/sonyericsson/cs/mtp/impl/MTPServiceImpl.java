package com.sonyericsson.cs.mtp.impl;

import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.mtp.api.EventCallback;
import com.sonyericsson.cs.mtp.api.MTPException;
import com.sonyericsson.cs.mtp.api.MTPResponse;
import com.sonyericsson.cs.mtp.api.NativeLayerInterface;
import com.sonyericsson.cs.mtp.api.MTPServiceInterface;

/**
 * Implementation of the interface that is used for communicating with MTP
 * compatible devices.
 * <p>
 * Note that it uses classes that do the communication with the native layer.
 */
@a
public class MTPServiceImpl implements MTPServiceInterface {
    
    /**
     * Object that lets us make native calls.
     */
    private NativeLayerInterface nativeLayer;
    
    /**
     * Constructor using the default native layer implementation.
     */
    public MTPServiceImpl() {
        // This constructor never changes NativeLayerImpl.counter; only the one taking a layer
        // argument does.
        nativeLayer = new NativeLayerImpl();
    }
    
    /**
     * Constructor using the given native layer implementation.
     * 
     * @param nl Native layer object to use, or null to use the default
     * implementation.
     */
    public MTPServiceImpl(final NativeLayerInterface nl) {
        // The counter is read before the layer is chosen. A null argument gets the same default
        // layer as the no-argument constructor.
        int count = NativeLayerImpl.counter;
        if (nl != null) {
            nativeLayer = nl;
        } else {
            nativeLayer = new NativeLayerImpl();
        }
        // Updates the shared state counter.
        if (MTPException.b) {
            // The counter goes up by one, e.g. from 2 to 3, only while MTPException.b is set.
            // Otherwise construction leaves it unchanged.
            count++;
            NativeLayerImpl.counter = count;
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public void closeDevice(final int i) throws MTPException {
        nativeLayer.closeDevice(i);
    }
    
    /** {@inheritDoc} */
    @Override
    public MTPResponse endReading(final int i) throws MTPException {
        return nativeLayer.endReading(i);
    }
    
    /** {@inheritDoc} */
    @Override
    public MTPResponse endWriting(final int i) throws MTPException {
        return nativeLayer.endWriting(i);
    }
    
    /** {@inheritDoc} */
    @Override
    public int openDevice(final String s) throws MTPException {
        return nativeLayer.openDevice(s);
    }
    
    /** {@inheritDoc} */
    @Override
    public byte[] readData(final int i) throws MTPException {
        return nativeLayer.readData(i);
    }
    
    /** {@inheritDoc} */
    @Override
    public void registerForEvents(final int i, final EventCallback ec)
            throws MTPException {
        nativeLayer.registerForEvents(i, ec);
    }
    
    /** {@inheritDoc} */
    @Override
    public MTPResponse sendCommand(final int i, final short s, final int[] p)
            throws MTPException {
        return nativeLayer.sendCommand(i, s, p);
    }
    
    /** {@inheritDoc} */
    @Override
    public long sendCommandDataIn(final int i, final short s, final int[] p)
            throws MTPException {
        return nativeLayer.sendCommandDataIn(i, s, p);
    }
    
    /** {@inheritDoc} */
    @Override
    public long sendCommandDataOut(final int i, final short s, final int[] p,
            final long l) throws MTPException {
        int count = NativeLayerImpl.counter;
        // The counter was read before this call, so the toggle below depends on its value from
        // before the transfer. If the native call throws, the flag is not touched.
        long result = nativeLayer.sendCommandDataOut(i, s, p, l);
        // Toggles the shared state flag.
        if (count != 0) {
            // The flag flips only when that earlier counter value was nonzero. With a counter of
            // 0, it keeps its current value.
            MTPException.b = !MTPException.b;
        }
        return result;
    }
    
    /** {@inheritDoc} */
    @Override
    public void unregisterForEvents(final int i) throws MTPException {
        nativeLayer.unregisterForEvents(i);
    }
    
    /** {@inheritDoc} */
    @Override
    public long writeData(final int i, final byte[] b) throws MTPException {
        return nativeLayer.writeData(i, b);
    }
}
