/*
 * Moves a device node's bytes through a serial port: the constructor configures the port, and the
 * internal methods open, close, flush, read and write it, with reads polling until data arrives or
 * the timeout passes.
 */
package com.sonyericsson.cs.ma.fc.device.io;

import Serialio.SerialConfig;
import Serialio.SerialPortLocal;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

import java.io.IOException;

/**
 * The channel of a device node that speaks Mobex: the bytes go through the serial port the node
 * names, at 115200 baud, 8 data bits, no parity, one stop bit.
 */
public class MobexCommunicationChannel extends GenericCommunicationChannelImpl implements SerialCommunicationChannel {

    /** Bit-rate code of 115200 baud. */
    private static final int BAUD_115200_CODE = 11;

    private static final int BUFFER_SIZE = 4096;

    private static final long POLL_INTERVAL = 10L;

    private final SerialPortLocal port = new SerialPortLocal();

    public MobexCommunicationChannel(final DeviceNode deviceNode) throws IOException {
        super(deviceNode);
        // The receive and transmit lengths equal BUFFER_SIZE, which channelMaxBufferSize also
        // reports, so a read never asks for more than that.
        final SerialConfig config = new SerialConfig(deviceNode.getPortName());
        config.setBitRate(BAUD_115200_CODE);
        config.setRxLen(BUFFER_SIZE);
        config.setTxLen(BUFFER_SIZE);
        port.setConfig(config);
    }

    @Override
    protected void internalOpen() throws IOException {
        port.open();
    }

    @Override
    protected boolean internalClose() throws IOException {
        // An IOException from close propagates; otherwise success is always reported.
        port.close();
        return true;
    }

    @Override
    protected boolean internalEmptyRxBuffer() {
        // A failed flush is reported as false instead of thrown.
        try {
            port.rxFlush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected int channelMaxBufferSize() {
        return BUFFER_SIZE;
    }

    /**
     * @return the bytes the device has sent, or null when it sent none within the timeout
     */
    @Override
    protected byte[] internalReadBytes(final long timeout) throws IOException {
        // The deadline is fixed once; e.g. timeout 50 gives about five 10 ms sleeps before null,
        // and a timeout of 0 checks the count once.
        final long end = System.currentTimeMillis() + timeout;
        int count = port.rxReadyCount();
        while (count == 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(POLL_INTERVAL);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and treats the read as empty.
                Thread.currentThread().interrupt();
                return null;
            }
            count = port.rxReadyCount();
        }
        if (count == 0) {
            return null;
        }
        // With 6000 bytes ready, 4096 are read and the rest wait for the next call.
        final byte[] data = new byte[Math.min(count, BUFFER_SIZE)];
        port.getData(data);
        return data;
    }

    @Override
    protected boolean internalWriteBytes(final byte[] buffer) {
        try {
            port.putData(buffer);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean setBaudrate(final int baudRate) {
        // Returns false without touching the port; the constructor's rate stays.
        return false;
    }

    @Override
    public boolean setXonXoff(final boolean useXonXoff) {
        return false;
    }

    @Override
    public int getChannelIndex() {
        return 0;
    }
}
