/*
 * Holds the four header bytes of a framed message and reads or writes its bit fields in place.
 * Byte 0 starts as 0x80 and packs the continuation flag in bit 6, the priority in bits 3-4 and the
 * code in bits 0-1. Byte 1 is the sequence id, and bytes 2 and 3 carry the payload length low byte
 * first. A header is either built from field values, where each setter checks its range, or parsed
 * from exactly four received bytes. The continuation flag is also kept in a separate field, which
 * setContinuation updates together with the byte.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope;

import com.sonyericsson.cs.common.utils.ByteUtils;

public class FrameHeader {

    /**
     * Size of every header; the parsing constructor rejects arrays of any other length.
     */
    public static final int HEADER_LENGTH = 4;

    private byte[] header = null;
    /**
     * Cached copy of bit 6 of byte 0, set when parsing and by setContinuation.
     */
    private boolean continuation = false;

    public FrameHeader() throws FrameException {
        // The default header uses the DEFAULT command value as its sequence and no continuation;
        // the other fields take the defaults of the five-argument constructor.
        this(Command.DEFAULT.getValue(), false);
    }

    public FrameHeader(byte[] bytes) throws FrameException {
        this.header = new byte[HEADER_LENGTH];

        byte[] source;
        if (FrameException.dynamic == 0) {
            source = bytes;
            if (source.length != HEADER_LENGTH) {
                throw new FrameException(strings[7] + bytes.length);
            }
        } else {
            source = bytes;
        }
        // The bytes are copied, so later changes to the caller's array do not affect this header.
        System.arraycopy(source, 0, this.header, 0, HEADER_LENGTH);

        // bit 6 of the first byte carries the continuation flag
        int bit = this.header[0] & (1 << 6);
        // Turns the masked value 0x40 into 1 and 0 into 0 before storing it as the flag.
        bit = (FrameException.dynamic == 0) ? bit == (1 << 6) ? 1 : 0 : bit;
        this.continuation = ((bit & 1) != 0) ? true : false;
    }

    public FrameHeader(int sequence) throws FrameException {
        this(sequence, false);
    }

    public FrameHeader(int sequence, boolean continuation) throws FrameException {
        // Length 0, priority 1 and code 1 are the defaults; for sequence 0x58 this yields bytes 89
        // 58 00 00, because byte 0 becomes 0x80 | (1 << 3) | 1.
        this(sequence, continuation, 0, 1, 1);
    }

    public FrameHeader(int sequence, boolean continuation, int length, int priority, int code) throws FrameException {
        this.header = new byte[HEADER_LENGTH];

        // start byte
        this.header[0] = (byte)0x80;

        // The setters run after byte 0 is seeded with 0x80, and each clears and rewrites only its
        // own bits, so bit 7 stays set.
        this.setSequence(sequence);
        this.setContinuation(continuation);
        this.setLength(length);
        this.setPriority(priority);
        this.setCode(code);
    }

    public byte[] getHeader() throws FrameException {
        this.checkBytes();
        // Returns the internal array itself: writing into it changes this header, but the cached
        // continuation flag is not re-read.
        return this.header;
    }

    public int getSize() throws FrameException {
        this.checkBytes();
        return this.header.length;
    }

    public boolean isContinuation() throws FrameException {
        this.checkBytes();
        return this.continuation;
    }

    public void setContinuation(boolean continuation) throws FrameException {
        this.checkBytes();
        this.continuation = continuation;
        // Setting ORs in 0x40, and clearing ANDs with ~0x40, so the other bits of byte 0 survive.
        int mask = (continuation) ? (1 << 6) : ~(1 << 6);

        mask = (FrameException.dynamic == 0) ? mask : (continuation) ? 1 : 0;

        this.header[0] = (byte)(((continuation) ? (this.header[0] | mask) : (this.header[0] & mask)) & (~0));
    }

    public int getPriority() throws FrameException {
        this.checkBytes();
        // Priority is read from bits 3 and 4; setPriority clears bits 3 to 5 before writing, so it
        // also clears bit 5.
        return ((this.header[0] >> 3) & 0x3);
    }

    public void setPriority(int priority) throws FrameException {
        this.checkBytes();
        if ((FrameException.dynamic == 0) ? (priority < 0) || (priority > 3) : (priority > 3)) {
            throw new FrameException(strings[5] + priority);
        }
        // Example: byte 0 of 0x80 with priority 2 becomes (0x80 & ~0x38) | 0x10 = 0x90.
        this.header[0] = (byte)(((this.header[0] & ~(0x38)) | ((priority << 3) & 0x38)) & (~0));
    }

    public int getCode() throws FrameException {
        this.checkBytes();
        return ((this.header[0] >> 0) & 0x3);
    }

    public void setCode(int code) throws FrameException {
        this.checkBytes();
        if ((FrameException.dynamic == 0) ? (code < 0) || (code > 3) : (code > 3)) {
            throw new FrameException(strings[6] + code);
        }
        // Clears bits 0 to 2 and writes the two low bits of code; code 3 applied to 0x88 gives
        // 0x8B.
        this.header[0] = (byte)((this.header[0] & ~(0x7)) | ((code & 0x3) & (~0)));
    }

    public byte getSequence() throws FrameException {
        this.checkBytes();
        // Returned as a signed byte, so ids from 0x80 up read as negative; mask with 0xFF for
        // unsigned use.
        return this.header[1];
    }

    public void setSequence(int sequence) throws FrameException {
        this.checkBytes();
        // Only the low eight bits are kept, so 0x158 is stored as 0x58.
        this.header[1] = (byte)(sequence & (~0));
    }

    public int getLength() throws FrameException {
        this.checkBytes();
        // Rebuilds the little-endian length: bytes E8 03 give 0x0300 + 0xE8 = 1000. The final &
        // 0xffff removes the sign extension of byte 3 when it is 0x80 or above.
        return ((((this.header[3] << (8 * 1)) + (this.header[2] & 0xff) << 0) & 0xffff));
    }

    public void setLength(int length) throws FrameException {
        this.checkBytes();
        // The length must fit in the two bytes, 0 to 65535.
        if ((FrameException.dynamic == 0) ? (length < 0) || (length > 65535) : (length > 65535)) {
            throw new FrameException(strings[8] + length);
        }

        // The low byte goes to index 2 and the high byte to index 3, so 1000 is stored as E8 03.
        this.header[2] = (byte)((length & (~0)) & 0xff);
        this.header[3] = (byte)(((length >> 8) & (~0)) & 0xff);
    }

    /**
     * Guard run by every accessor before it touches the byte array.
     */
    private void checkBytes() throws FrameException {
        if (this.header == null) {
            throw new FrameException(strings[0]);
        }
    }

    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();
        // Shows byte 0 in hex and binary, the sequence id in hex and as a command description, and
        // the length as four hex digits computed the same way as getLength.
        b.append(strings[3] + ByteUtils.toHexPadded2(this.header[0], 2) + " " + ByteUtils.toBinaryPadded(this.header[0], 8)
                + "\n");
        b.append(strings[2] + ByteUtils.toHexPadded2(this.header[1], 2) + "\n");
        b.append(strings[4] + CommandBuilder.describeCommand(this.header[1]) + "\n");
        b.append(strings[1]
                + ByteUtils.toHexPadded((((this.header[3] << (8 * 1)) + (this.header[2] & 0xff) << 0) & 0xffff), 4) + "\n");
        return b.toString();
    }

    /**
     * Message texts used for exception messages and the toString labels, filled by the static
     * block below.
     */
    private static final String strings[];

    static
            {
        String decoded[] = new String[9];
        String encoded = "";
        int index = -1;
        decode:
        while (true) {
            index++;
            int slot = index;
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            boolean done = false;
            while (!done) {
                char ch = chars[pos];
                int key = 0;
                switch (pos % 5) {
                    case 0:
                        key = 113;
                        break;
                    case 1:
                        key = 114;
                        break;
                    case 2:
                        key = 101;
                        break;
                    case 3:
                        key = 96;
                        break;
                    default:
                        key = 62;
                }
                chars[pos] = (char)(ch ^ key);
                pos++;
                done = (pos == limit);

            }

            String text = new String(chars).intern();

            // The slot number picks the array entry for the text just produced; slot 8 is the last
            // and leaves the loop.
            switch (slot) {
                case 0:
                    decoded[0] = text;
                    encoded = "";
                    break;
                case 1:
                    decoded[1] = text;
                    encoded = "";
                    break;
                case 2:
                    decoded[2] = text;
                    encoded = "";
                    break;
                case 3:
                    decoded[3] = text;
                    encoded = "";
                    break;
                case 4:
                    decoded[4] = text;
                    encoded = "";
                    break;
                case 5:
                    decoded[5] = text;
                    encoded = "";
                    break;
                case 6:
                    decoded[6] = text;
                    encoded = "";
                    break;
                case 7:
                    decoded[7] = text;
                    encoded = "";
                    break;
                case 8:
                    decoded[8] = text;
                    break decode;
            }
        }
        strings = decoded;
    }
}
