package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames;

import com.sonyericsson.cs.common.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A frame of the packet link. On the link a frame is the start byte 0xAA, its kind byte, its body
 * and a CRC-16 (polynomial 0x1021) over the kind byte and the body, in the byte order that
 * {@link PacketReader} reads it.
 */
public abstract class Frame {

    /** The byte that starts every frame. */
    public static final byte START = (byte) 0xAA;

    private final byte kind;

    private final byte address;

    /**
     * @param aKind the kind byte of the frame
     * @param aAddress the address of the entity the frame is for
     */
    protected Frame(final byte aKind, final byte aAddress) {
        kind = aKind;
        address = aAddress;
    }

    /** Returns the address of the entity the frame is for. */
    public byte getAddress() {
        return address;
    }

    /** Writes the body of the frame: the bytes between the kind byte and the checksum. */
    protected abstract void writeBody(ByteArrayOutputStream body);

    /** Returns the kind byte and the body. */
    private byte[] content() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(kind);
        writeBody(bytes);
        return bytes.toByteArray();
    }

    /** Returns the checksum of the kind byte and the body. */
    public short getChecksum() {
        Crc16 crc = new Crc16();
        crc.updateBytes(content());
        return crc.getChecksum();
    }

    /** Returns the frame as sent on the link. */
    public byte[] encode() {
        byte[] content = content();
        Crc16 crc = new Crc16();
        crc.updateBytes(content);
        byte[] sum = ByteUtils.shortToBytes(crc.getChecksum(), true);
        byte[] frame = new byte[content.length + 3];
        frame[0] = START;
        System.arraycopy(content, 0, frame, 1, content.length);
        System.arraycopy(sum, 0, frame, content.length + 1, 2);
        return frame;
    }

    /** Reads a payload written as a two-byte length, most significant byte first, and the bytes. */
    static byte[] readPayload(final InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] payload = new byte[data.readUnsignedShort()];
        data.readFully(payload);
        return payload;
    }

    /** Writes a payload as a two-byte length, most significant byte first, and the bytes. */
    static void writePayload(final ByteArrayOutputStream body, final byte[] payload) {
        body.write(payload.length >> 8);
        body.write(payload.length);
        body.write(payload, 0, payload.length);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[kind=" + (kind & 0xFF) + ", address=" + Integer.toHexString(address & 0xFF)
                + "]";
    }
}
