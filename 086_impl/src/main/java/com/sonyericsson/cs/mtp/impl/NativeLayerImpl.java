/*
 * Declares every NativeLayerInterface operation as a native method, so each call goes straight to
 * native code with no Java logic in between. Instances carry no state of their own, and the only
 * field is a static counter that MTPServiceImpl reads and writes.
 */
package com.sonyericsson.cs.mtp.impl;

import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.mtp.api.EventCallback;
import com.sonyericsson.cs.mtp.api.MTPException;
import com.sonyericsson.cs.mtp.api.MTPResponse;
import com.sonyericsson.cs.mtp.api.NativeLayerInterface;

/**
 * This is the java implementation of the NativeLayer interface that calls the
 * native implementation.
 */
@a
public class NativeLayerImpl implements NativeLayerInterface {
    /**
     * Static, so one value is shared by all instances and by MTPServiceImpl. Its one-argument
     * constructor increments this value while MTPException.b is set, and its sendCommandDataOut
     * flips that flag whenever this value is nonzero.
     */
    public static int counter;
    
    @Override
    public native int openDevice(final String s) throws MTPException;
    
    @Override
    public native void closeDevice(final int i) throws MTPException;
    
    @Override
    public native MTPResponse sendCommand(final int i, final short s,
            final int[] p) throws MTPException;
    
    @Override
    public native long sendCommandDataIn(final int i, final short s,
            final int[] p) throws MTPException;
    
    @Override
    public native byte[] readData(final int i) throws MTPException;
    
    @Override
    public native MTPResponse endReading(final int i) throws MTPException;
    
    @Override
    public native long sendCommandDataOut(final int i, final short s,
            final int[] p, final long l) throws MTPException;
    
    @Override
    public native long writeData(final int i, final byte[] b)
            throws MTPException;
    
    @Override
    public native MTPResponse endWriting(final int i) throws MTPException;
    
    @Override
    public native void registerForEvents(final int i, final EventCallback ec)
            throws MTPException;
    
    @Override
    public native void unregisterForEvents(final int i) throws MTPException;
}
