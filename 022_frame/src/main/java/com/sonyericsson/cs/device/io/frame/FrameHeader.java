/*
 * Models a fixed four-byte frame header and its bit fields. Byte 0 holds flags: bit 7, set when a
 * header is built from values; bit 6, the extended flag; bits 3-4, the version; and bits 0-1, the
 * priority. Byte 1 is the type code, and bytes 2 and 3 hold a 16-bit size with the low byte first.
 * A header is either parsed from four existing bytes or built from values through the
 * range-checking setters, which throw IOException. The extended field mirrors bit 6 and is kept in
 * step by setExtended and the byte-array constructor.
 */
package com.sonyericsson.cs.device.io.frame;

import java.io.IOException;

public class FrameHeader {
    public static final int LENGTH = 4;
    private byte[] bytes = null;
    private boolean extended = false;

    // Message texts, stored XOR-masked
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 104;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 41;
                    break;
                default:
                    mask = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public FrameHeader() throws IOException {
        this(0, false);
    }

    public FrameHeader(int type) throws IOException {
        this(type, false);
    }

    /**
     * Accepts exactly 4 bytes, copies them and derives the extended flag from bit 6 (0x40).
     */
    public FrameHeader(byte[] bytes) throws IOException {
        this.bytes = new byte[4];
        if (bytes.length != 4) {
            throw new IOException(new StringBuilder(STRINGS[3]).append(bytes.length).toString());
        }

        System.arraycopy(bytes, 0, this.bytes, 0, 4);
        this.extended = ((this.bytes[0] & 0x40) == 64);
    }

    public FrameHeader(int type, boolean extended) throws IOException {
        this(type, extended, 0, 1, 1);
    }

    /**
     * Byte 0 starts at 0x80, and the setters then OR in their fields. Through the shorter
     * constructors the defaults are type 0, not extended, size 0, version 1 and priority 1, so
     * FrameHeader(5) gives bytes 89 05 00 00.
     */
    public FrameHeader(int type, boolean extended, int size, int version, int priority) throws IOException {
        this.bytes = new byte[4];
        this.bytes[0] = -128;
        setTypeCode(type);
        setExtended(extended);
        setSize(size);
        setVersion(version);
        setPriority(priority);
    }

    /**
     * Returns the internal array, so changes to it bypass the setters' range checks and can leave
     * the extended field out of step with bit 6.
     */
    public byte[] getBytes() throws IOException {
        checkBytes();
        return this.bytes;
    }

    public int getLength() throws IOException {
        checkBytes();
        return this.bytes.length;
    }

    public boolean isExtended() throws IOException {
        checkBytes();
        return this.extended;
    }

    public void setExtended(boolean b) throws IOException {
        checkBytes();
        this.extended = b;
        // Setting the flag ORs in 0x40; clearing it ANDs with -65, which keeps every bit except
        // 0x40.
        int isExtended = b ? 64 : -65;
        this.bytes[0] = ((byte) (b ? this.bytes[0] | isExtended : this.bytes[0] & isExtended));
    }

    public int getVersion() throws IOException {
        checkBytes();
        // Byte 0 is signed, but the sign bits the shift brings in lie above bit 1 of the result
        // and are masked off.
        return this.bytes[0] >> 3 & 0x3;
    }

    public void setVersion(int version) throws IOException {
        checkBytes();
        if ((version < 0) || (version > 3)) {
            throw new IOException(new StringBuilder(STRINGS[4]).append(version).toString());
        }
        this.bytes[0] = ((byte) (this.bytes[0] & 0xC7 | version << 3 & 0x38 & 0xFF));
    }

    public int getPriority() throws IOException {
        checkBytes();
        return this.bytes[0] >> 0 & 0x3;
    }

    public void setPriority(int priority) throws IOException {
        checkBytes();
        if ((priority < 0) || (priority > 3)) {
            throw new IOException(new StringBuilder(STRINGS[0]).append(priority)
                            .toString());
        }
        this.bytes[0] = ((byte) (this.bytes[0] & 0xF8 | priority & 0x3 & 0xFF));
    }

    /**
     * The type comes back as a signed byte, so codes 128 to 255 read as negative; setTypeCode
     * stores only the low 8 bits.
     */
    public byte getType() throws IOException {
        checkBytes();
        return this.bytes[1];
    }

    public void setTypeCode(int type) throws IOException {
        checkBytes();
        this.bytes[1] = ((byte) (type & 0xFF));
    }

    public int getSize() throws IOException {
        checkBytes();
        // Bytes 0x34 in position 2 and 0x12 in position 3 give 0x1234 = 4660; the final mask
        // removes the sign extension from the high byte.
        int size = (this.bytes[3] << 8) + (this.bytes[2] & 0xFF) & 0xFFFF;
        return size;
    }

    public void setSize(int size) throws IOException {
        checkBytes();
        // The size must fit in 16 bits, so 0 to 65535.
        if ((size < 0) || (size > 65535)) {
            throw new IOException(new StringBuilder(STRINGS[2]).append(size).toString());
        }
        this.bytes[2] = ((byte) (size & 0xFF));
        this.bytes[3] = ((byte) (size >> 8 & 0xFF));
    }

    private void checkBytes() throws IOException {
        if (this.bytes == null) {
            throw new IOException(STRINGS[1]);
        }
    }
}
