package com.sonyericsson.cs.device.io.htc.protocol.messages;

/**
 * The command that marks the end of an upload's data; its command text is not in the code, so it goes as an empty command.
 */
public class UploadEnd extends Message {

    private static final byte[] TEXT = new byte[0];

    @Override
    public byte[] encode() {
        return encodeText(TEXT);
    }
}
