package com.sonyericsson.cs.device.io.htc.protocol.messages;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;

/**
 * The command that gives the device a password: the command text (not in the code, so empty) and the password.
 */
public class PasswordCommand extends Message {

    private static final byte[] TEXT = new byte[0];

    private final byte[] password;

    public PasswordCommand(final String password) {
        this.password = ByteUtils.stringToBytes(password, -1, StandardCharset.ISO_8859_1_CHARSET, false);
    }

    @Override
    public byte[] encode() {
        return encodeText(ByteUtils.concatenateByteArrays(TEXT, password));
    }
}
