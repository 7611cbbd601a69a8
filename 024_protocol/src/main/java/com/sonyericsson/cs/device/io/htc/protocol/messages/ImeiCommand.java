package com.sonyericsson.cs.device.io.htc.protocol.messages;

/**
 * The command that asks the device for its IMEI; its command text is not in the code, so it goes as an empty command.
 */
public class ImeiCommand extends Message {

    private static final byte[] TEXT = new byte[0];

    @Override
    public byte[] encode() {
        return encodeText(TEXT);
    }
}
