package com.sonyericsson.cs.device.io.htc.protocol.messages;

/**
 * The command that asks the device for its phone name; its command text is not in the code, so it goes as an empty command.
 */
public class PhoneNameCommand extends Message {

    private static final byte[] TEXT = new byte[0];

    @Override
    public byte[] encode() {
        return encodeText(TEXT);
    }
}
