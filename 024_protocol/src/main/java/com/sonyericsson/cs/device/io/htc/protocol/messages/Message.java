package com.sonyericsson.cs.device.io.htc.protocol.messages;

/**
 * A message to an HTC device.
 */
public abstract class Message {

    /**
     * @return the bytes of the message as the device reads them
     */
    public abstract byte[] encode();

    /**
     * Lays a command out as the fixed messages do: its text, then CR, in a frame of 100 bytes.
     *
     * @param text the command text
     * @return the frame
     */
    protected static byte[] encodeText(final byte[] text) {
        byte[] bytes = new byte[100];
        System.arraycopy(text, 0, bytes, 0, text.length);
        bytes[text.length] = 0x0d;
        return bytes;
    }
}
