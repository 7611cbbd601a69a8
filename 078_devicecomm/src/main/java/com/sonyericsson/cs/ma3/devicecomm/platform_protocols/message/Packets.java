package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

/** Layout helpers of the message packets: a type byte followed by the body. */
final class Packets {

    private Packets() {
    }

    /** Returns the type byte followed by the body. */
    static byte[] withType(final byte type, final byte[] body) {
        byte[] bytes = new byte[body.length + 1];
        bytes[0] = type;
        System.arraycopy(body, 0, bytes, 1, body.length);
        return bytes;
    }

    /** Returns the body of a packet: the bytes after the type byte. */
    static byte[] body(final byte[] bytes) {
        byte[] body = new byte[bytes.length - 1];
        System.arraycopy(bytes, 1, body, 0, body.length);
        return body;
    }

    /** Returns the body after checking that it has the given length. */
    static byte[] body(final byte[] bytes, final int length) throws StatusException {
        if (bytes.length != length + 1) {
            throw new StatusException("packet type " + bytes[0] + ": " + (bytes.length - 1) + " bytes, expected "
                    + length);
        }
        return body(bytes);
    }
}
