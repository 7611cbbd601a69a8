package com.sonyericsson.cs.device.io.htc.protocol.messages;

import com.sonyericsson.cs.device.io.htc.protocol.htc.framing.FrameReader;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;

/**
 * The command that announces an upload's data: the command text (not in the code, so empty), the length and the
 * checksum in hex, separated by a space.
 */
public class UploadHeader extends Message {

    private static final byte[] TEXT = new byte[0];

    private final byte[] arguments;

    public UploadHeader(final String lengthHex, final String checksumHex) {
        arguments = ByteUtils.stringToBytes(lengthHex + (char) FrameReader.SPACE + checksumHex, -1,
                StandardCharset.ISO_8859_1_CHARSET, false);
    }

    @Override
    public byte[] encode() {
        return encodeText(ByteUtils.concatenateByteArrays(TEXT, arguments));
    }
}
