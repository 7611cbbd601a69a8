package com.sonyericsson.cs.device.io.htc.protocol.messages;

/**
 * The command that opens the session with the device (handshake); its command text is not in the code, so it goes as an empty command.
 */
public class HandshakeCommand extends Message {

    private static final byte[] TEXT = new byte[0];

    @Override
    public byte[] encode() {
        return encodeText(TEXT);
    }
}
