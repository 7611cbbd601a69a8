/*
 * Passes raw bytes to and from whichever communication channel a Device has active, and sets that
 * channel's read timeout. Each call looks the channel up again, and I/O failures are rethrown as
 * ServiceException with a message from the strings table.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.protocols.raw.RawProtocol;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;

import java.io.IOException;

/**
 * Wraps raw data operations on the active communication channel of a device
 */
class RawChannelProtocol implements RawProtocol {

    /**
     * Only read; the channel itself is never kept, so a channel switch on the device takes effect
     * on the next call.
     */
    private Device device;

    /**
     * Creates a RawProtocol
     *
     * @param device
     *            device to perform operations on
     */
    RawChannelProtocol(Device device) {
        this.device = device;
    }

    @Override
    public void sendData(byte[] data) throws ServiceException {
        try {
            device.getActiveCommunicationChannel().writeBytes(data);
        } catch (IOException e) {
            // Messages come from the strings table at the bottom of the class: index 3 for write
            // failures, 0 for reads, 2 for timeout failures and 1 for a rejected timeout.
            throw new ServiceException(strings[3], e);
        }
    }

    @Override
    public byte[] receiveData(int size) throws ServiceException {
        try {
            return device.getActiveCommunicationChannel().readBytes(size);
        } catch (IOException e) {
            throw new ServiceException(strings[0], e);
        }
    }

    @Override
    public void setReadTimeOut(int timeOutMillis) throws ServiceException {
        // Zero and negative values are rejected before the channel is touched, with an unchecked
        // IllegalArgumentException rather than ServiceException; for -5 the message is strings[1]
        // followed by -5.
        if (timeOutMillis <= 0) {
            throw new IllegalArgumentException(strings[1] + timeOutMillis);
        }
        try {
            device.getActiveCommunicationChannel().setReadTimeout(timeOutMillis);
        } catch (IOException e) {
            throw new ServiceException(strings[2], e);
        }
    }
    private static final String[] strings;
    static {
        String[] encoded = { "", "", "", "" };
        String[] ss = new String[4];
        for (int i = 0; i < ss.length; i++) {
            char[] cs = encoded[i].toCharArray();
            int j = 0;
            // every character is XORed with a key that repeats every five positions
            while (j < cs.length) {
                cs[j] ^= switch (j % 5) {
                    case 0 -> 28;
                    case 1 -> 34;
                    case 2 -> 28;
                    case 3 -> 11;
                    default -> 30;
                };
                j++;
            }
            // Each decoded entry is interned and stored at the same index as its encoded form, so
            // strings[i] always pairs with encoded[i].
            ss[i] = new String(cs).intern();
        }
        strings = ss;
    }
}
