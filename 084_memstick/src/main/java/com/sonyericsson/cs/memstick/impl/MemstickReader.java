/*
 * Opens a memory stick image from an input stream, works out from its first sectors whether the
 * content is stored plainly or packet-encoded, and builds an ImageReader over the header it finds
 * there. The constructor wraps the stream in a marked BufferedInputStream, then loadHeader
 * classifies the first sector, parses the plain or decoded header, moves to the first MBR
 * partition when one is present and hands that sector to createReader. The mode set during that
 * parse decides how later read calls behave: plain mode skips and reads the stream directly, while
 * compressed mode goes through readDecoded, which keeps undecoded bytes between calls. The
 * remaining accessors delegate to the chosen reader, and every public method synchronizes on the
 * instance.
 */
package com.sonyericsson.cs.memstick.impl;

import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.memstick.api.MemstickException;
import com.sonyericsson.cs.memstick.api.MemstickIOException;
import com.sonyericsson.cs.memstick.errors.ErrorCodes;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class MemstickReader {
    private static LoggerInterface log;
    private BufferedInputStream stream;
    /**
     * UNSET until a header is parsed, then MODE_COMPRESSED or MODE_PLAIN; read() branches on it,
     * so while it is still -1 during loadHeader all reads go straight to the stream.
     */
    private int mode;
    /**
     * Byte offset of the first partition, that is its start sector times SECTOR_SIZE; stays 0 when
     * no partition table is found.
     */
    private int dataOffset;
    private ImageReader reader;
    private PacketDecoder decoder;
    /**
     * Set by setAdjustedStartAddress when the address changes; nothing in this class clears it
     * again.
     */
    private boolean dirty;
    /**
     * Raw, still-encoded bytes that readDecoded keeps between calls; starts empty and is replaced
     * after each decode.
     */
    private byte[] buffer;
    /**
     * Length passed to the constructor, stored without being checked against the stream.
     */
    private long totalLength;
    public static final int SECTOR_SIZE = 512;
    public static final int UNSET = -1;
    public static final int MODE_COMPRESSED = 0;
    public static final int MODE_PLAIN = 2;
    /**
     * Eighteen texts used for log lines and exception messages, looked up by fixed index
     * throughout the class.
     */
    private static final String[] messages;

    static {
        // decodes the message table
        String[] s = new String[18];
        String text = "";
        int i = -1;
        int off = 0;
        int x;

        // The labelled loop fills slots 0 through 17 in order: each pass XORs every char of the
        // current text with one of five key chars picked by its position mod 5, interns the result
        // and stores it at off. i is the state; it starts at -1, so the default branch fills slot
        // 0 and moves to state 0, each case k fills slot k+1 and advances, and case 16 stores slot
        // 17 and leaves the loop.
        decode:
        while (true) {
            char[] ch = text.toCharArray();
            int n = ch.length;
            for (x = 0; x < n; x++) {
                switch (x % 5) {
                    case 0:
                        ch[x] = (char) (ch[x] ^ '!');
                        continue;
                    case 1:
                        ch[x] = (char) (ch[x] ^ 'T');
                        continue;
                    case 2:
                        ch[x] = (char) (ch[x] ^ ' ');
                        continue;
                    case 3:
                        ch[x] = (char) (ch[x] ^ '\b');
                        continue;
                    case 4:
                        ch[x] = (char) (ch[x] ^ 0x1f);
                        continue;
                }
            }

            String plain = (new String(ch)).intern();
            switch (i) {
                case 0:
                    s[off] = plain;
                    text = "";
                    i = 1;
                    off = 2;
                    s = s;
                    break;
                case 1:
                    s[off] = plain;
                    text = "";
                    i = 2;
                    off = 3;
                    s = s;
                    break;
                case 2:
                    s[off] = plain;
                    text = "";
                    i = 3;
                    off = 4;
                    s = s;
                    break;
                case 3:
                    s[off] = plain;
                    text = "";
                    i = 4;
                    off = 5;
                    s = s;
                    break;
                case 4:
                    s[off] = plain;
                    text = "";
                    i = 5;
                    off = 6;
                    s = s;
                    break;
                case 5:
                    s[off] = plain;
                    text = "";
                    i = 6;
                    off = 7;
                    s = s;
                    break;
                case 6:
                    s[off] = plain;
                    text = "";
                    i = 7;
                    off = 8;
                    s = s;
                    break;
                case 7:
                    s[off] = plain;
                    text = "";
                    i = 8;
                    off = 9;
                    s = s;
                    break;
                case 8:
                    s[off] = plain;
                    text = "";
                    i = 9;
                    off = 10;
                    s = s;
                    break;
                case 9:
                    s[off] = plain;
                    text = "";
                    i = 10;
                    off = 11;
                    s = s;
                    break;
                case 10:
                    s[off] = plain;
                    text = "";
                    i = 11;
                    off = 12;
                    s = s;
                    break;
                case 11:
                    s[off] = plain;
                    text = "";
                    i = 12;
                    off = 13;
                    s = s;
                    break;
                case 12:
                    s[off] = plain;
                    text = "";
                    i = 13;
                    off = 14;
                    s = s;
                    break;
                case 13:
                    s[off] = plain;
                    text = "";
                    i = 14;
                    off = 15;
                    s = s;
                    break;
                case 14:
                    s[off] = plain;
                    text = "";
                    i = 15;
                    off = 16;
                    s = s;
                    break;
                case 15:
                    s[off] = plain;
                    text = "";
                    i = 16;
                    off = 17;
                    s = s;
                    break;
                case 16:
                    s[off] = plain;
                    break decode;
                default:
                    s[off] = plain;
                    text = "";
                    i = 0;
                    off = 1;
                    s = s;
                    break;
            }
        }
        messages = s;
        log = LoggingHandler.createLogger();
    }

    /**
     * Checks a 512-byte sector for the MBR boot signature 0x55 0xAA at bytes 510 and 511 plus the
     * active flag 0x80 at byte 446, the status byte of the first partition entry; null or shorter
     * arrays give false instead of an index error.
     */
    private boolean hasSignature(byte[] data) {
        if (data == null || data.length < 512) {
            return false;
        }
        return (ByteUtils.signedByteToUnsignedByte(data[446]) == 0x80) &&
                (ByteUtils.signedByteToUnsignedByte(data[0x1fe]) == 0x55) &&
                (ByteUtils.signedByteToUnsignedByte(data[0x1ff]) == 0xaa);
    }

    /**
     * Returns 0 for null or for arrays shorter than 36 bytes, which createReader turns into an
     * error. Otherwise a nonzero word at offset 22 gives 1, while a zero word, or any nonzero
     * ImageReader.controlFlag, gives 2.
     */
    public static int detectFormat(byte[] data) {
        int result = 0;

        boolean b = data != null;
        if (!b) {
            return result;
        }
        b = data.length >= 36;
        if (b) {
            b = readFormatWord(data) != 0;
            if (!b || ImageReader.controlFlag != 0) {
                result = 2;
            } else {
                result = 1;
            }
        }
        return result;
    }

    private static int readFormatWord(byte[] data) {
        return ByteUtils.bytesToInt(ByteUtils.getSubByteArray(data, 22, 2), true);
    }

    /**
     * Assembles the little-endian 32-bit start sector of the first partition entry from bytes
     * 0x1C6 to 0x1C9, low byte first; bytes 3F 00 00 00 give 63, which callers scale to 63 * 512 =
     * 32256 bytes. Without a signature it returns 0.
     */
    private int readDataOffset(byte[] data) {
        int result = 0;
        if (hasSignature(data)) {
            result += ByteUtils.signedByteToUnsignedByte(data[0x1c6]) << 0;
            result += ByteUtils.signedByteToUnsignedByte(data[0x1c7]) << 8;
            result += ByteUtils.signedByteToUnsignedByte(data[0x1c8]) << 16;
            result += ByteUtils.signedByteToUnsignedByte(data[0x1c9]) << 24;
        }
        return result;
    }

    /**
     * Maps detectFormat's result to a reader: 2 builds a CompressedImageReader, 1 a
     * RawImageReader, and 0 logs EC_C1_004 and throws, so a returned reader is never null.
     */
    private ImageReader createReader(byte[] data) throws MemstickIOException {
        ImageReader reader = null;

        int fmt = detectFormat(data);
        switch(fmt) {
            case 2:
                log.debug(messages[7]);
                reader = new CompressedImageReader(data);
                break;
            case 1:
                log.debug(messages[6]);
                reader = new RawImageReader(data);
                break;
            default:
                String m = messages[5];
                log.error(ErrorCodes.EC_C1_004, m);
                throw new MemstickIOException(m);
        }

        return reader;
    }

    /**
     * Bytes 83 and 48 at positions 0 and 1 give 0, which loadHeader sends to the decoder; 0xEB
     * with 0x90 at position 2, or 0xE9 at position 0, the jump openings of an x86 boot sector,
     * give 2, the plain layout; anything else gives -1. These values match MODE_COMPRESSED and
     * MODE_PLAIN.
     */
    private int detectBootType(byte[] header) {
        int value;
        boolean b = ByteUtils.signedByteToUnsignedByte(header[0]) == 83;
        if (!b || (ByteUtils.signedByteToUnsignedByte(header[1]) != 48)) {
            b = ByteUtils.signedByteToUnsignedByte(header[0]) == 235;
            if (!b || (ByteUtils.signedByteToUnsignedByte(header[2])) != 144) {
                b = ByteUtils.signedByteToUnsignedByte(header[0]) == 233;
                if (!b) {
                    value = -1;
                } else {
                    value = 2;
                    log.info(messages[1]);
                }
            } else {
                value = 2;
                log.info(messages[1]);
            }
        } else {
            value = 0;
        }
        // The warning covers an unrecognized sector and also any nonzero ImageReader.controlFlag;
        // the value is returned either way.
        if (value == -1 || ImageReader.controlFlag != 0) {
            log.warn(ErrorCodes.EC_C1_002, messages[0]);
        }
        return value;
    }

    /**
     * Expects the first three raw sectors (1536 bytes) and decodes them into two sectors. Setting
     * mode to MODE_COMPRESSED here is what routes later read calls through readDecoded.
     */
    private void parseCompressedHeader(byte[] data) throws MemstickIOException {
        byte[] decoded = new byte[MemstickReader.SECTOR_SIZE * 2];
        decoder = new PacketDecoder();
        decoder.decode(data, 0, decoded);
        this.mode = 0;

        if (hasSignature(decoded)) {
            log.debug(messages[3]);
            this.dataOffset = readDataOffset(decoded) * MemstickReader.SECTOR_SIZE;
        }
        log.debug(messages[2] + this.dataOffset);
        // The header given to createReader is the decoded block from dataOffset on; a partition at
        // sector 1 leaves 1024 - 512 = 512 bytes, and no partition table leaves all 1024.
        data = ArrayUtils.getSubByteArray(decoded, this.dataOffset, decoded.length - this.dataOffset);
        reader = createReader(data);
    }

    /**
     * Plain layout: with a partition table the stream is rewound to the mark and read again
     * skipping dataOffset bytes, so data is overwritten with the partition's first 512 bytes, e.g.
     * start sector 63 skips 32256 bytes. Without a table the first sector itself goes to
     * createReader.
     */
    private void parseHeader(byte[] data) throws MemstickException, IOException, MemstickIOException {
        this.mode = 2;

        if (hasSignature(data)) {
            log.debug(messages[3]);
            dataOffset = readDataOffset(data) * MemstickReader.SECTOR_SIZE;
            log.debug(messages[4] + dataOffset);
            this.rewind();
            read(data, dataOffset);
        }
        reader = createReader(data);
    }

    /**
     * Reads the first sector with mode still UNSET, so the bytes come from the raw stream; fewer
     * than 512 bytes throws MemstickException with EC_C1_001.
     */
    private void loadHeader() throws MemstickException, IOException, MemstickIOException {
        boolean b;
        int bootType;
        byte[] header = new byte[MemstickReader.SECTOR_SIZE];
        int len = this.read(header, 0);
        b = len != MemstickReader.SECTOR_SIZE;
        if (!b) {
            bootType = detectBootType(header);
            switch(bootType) {
                case 2:
                    parseHeader(header);
                    // Success returns here; a nonzero ImageReader.controlFlag breaks out to the
                    // EC_C1_018 error below instead.
                    b = ImageReader.controlFlag != 0;
                    if (b) {
                        break;
                    } else {
                        return;
                    }
                case 0:
                    header = new byte[MemstickReader.SECTOR_SIZE * 3];
                    // Rewinding works because the constructor's mark covers exactly these three
                    // sectors; fewer than 1536 bytes read ends in EC_C1_00A.
                    this.rewind();
                    len = this.read(header, 0);
                    b = len != MemstickReader.SECTOR_SIZE * 3;
                    if (!b) {
                        parseCompressedHeader(header);
                        // With a nonzero flag the plain parse also runs over the same bytes,
                        // resetting mode to MODE_PLAIN, before the error is thrown.
                        b = ImageReader.controlFlag == 0;
                        if (!b) {
                            parseHeader(header);
                            break;
                        } else {
                            return;
                        }
                    }
                    String m = messages[14];
                    log.error(ErrorCodes.EC_C1_00A, m);
                    throw new MemstickException(m);
                default:
                    break;
            }
            // Reached for an unknown boot type and for the flag-driven breaks above.
            String m2 = messages[13];
            log.error(ErrorCodes.EC_C1_018, m2);
            throw new MemstickIOException(m2);
        } else {
            String m = messages[12];
            log.error(ErrorCodes.EC_C1_001, m);
            throw new MemstickException(m);
        }

    }

    public MemstickReader(InputStream src, long len) throws IOException, MemstickException, MemstickIOException {
        this.stream = null;
        this.mode = -1;
        this.dataOffset = 0;
        this.reader = null;
        this.decoder = null;
        this.dirty = false;
        this.buffer = new byte[0];
        log.debug(messages[8] + len);
        // A null source is rejected with MemstickException before anything is wrapped.
        synchronized (this) {
            if (src == null) {
                String m = messages[10];
                log.error(ErrorCodes.EC_C1_000, m);
                throw new MemstickException(m);
            } else {
                // Buffer size and mark limit are both three sectors, the most loadHeader reads
                // before rewinding.
                this.stream = new BufferedInputStream(src, MemstickReader.SECTOR_SIZE * 3);
                if (this.stream.markSupported()) {
                    this.stream.mark(MemstickReader.SECTOR_SIZE * 3);
                    if (ImageReader.controlFlag != 0) {
                        String m = messages[9];
                        log.warn(ErrorCodes.EC_C1_01E, m);
                    }
                } else {
                    String m = messages[9];
                    log.warn(ErrorCodes.EC_C1_01E, m);
                }
                totalLength = len;
                // loadHeader either sets mode, dataOffset and reader or throws, so a constructed
                // instance always has a reader for the getters.
                loadHeader();
            }
        }
    }

    public synchronized int getMode() {
        return this.mode;
    }

    /**
     * Returns to the mark at stream start; BufferedInputStream throws IOException if the mark has
     * been invalidated by reading past its limit.
     */
    public synchronized void rewind() throws IOException {
        this.stream.reset();
    }

    /**
     * The reference is cleared in finally even when close fails, so later reads throw
     * MemstickException; a second call only logs. The debug line is skipped when close throws and,
     * with the flag zero, after a successful close.
     */
    public synchronized void close() {
        if (this.stream != null) {
            try {
                this.stream.close();
            } catch (IOException e) {
                return;
            } finally {
                this.stream = null;
            }
            if (ImageReader.controlFlag == 0) {
                return;
            }
        }
        log.debug(messages[15]);
    }

    /**
     * In compressed mode skip becomes an offset into readDecoded's retained bytes. Otherwise skip
     * bytes are skipped first, a shorter skip throws IOException with EC_C1_01A, and the stream's
     * count is returned, which can be below dst.length or -1 at end, so callers compare it to what
     * they need.
     */
    public synchronized int read(byte[] dst, int skip) throws IOException, MemstickException {
        if (this.getMode() == MODE_COMPRESSED) {
            return this.readDecoded(dst, skip);
        }
        int n = dst.length;
        if (this.stream == null) {
            String m = messages[17];
            log.debug(m);
            throw new MemstickException(m);
        }
        if (skip > 0) {
            long count = this.stream.skip(skip);

            if (count != skip) {
                String m = messages[16];
                log.error(ErrorCodes.EC_C1_01A, m);
                throw new IOException(m);
            }
        }
        n = this.stream.read(dst, 0, n);
        return n;
    }

    /**
     * Decodes into dst from the retained bytes at offset, assuming the encoded form needs at most
     * twice dst.length bytes. If too few are held, the shortfall is read and appended: 100 held
     * bytes, offset 50 and a 512-byte dst need 50 + 1024 = 1074, so up to 974 more are read.
     * Returns the decoder's offset.
     */
    public synchronized int readDecoded(byte[] dst, int offset) throws IOException {
        DecodeResult val = null;

        byte[] xx;
        int len = buffer.length;

        PacketDecoder decoder = new PacketDecoder();

        if (len >= offset + (dst.length * 2)) {
            val = decoder.decode(buffer, offset, dst);
            return val.getOffset();
        }

        len = (offset + (dst.length * 2)) - len;
        byte[] buf = new byte[buffer.length + len];
        System.arraycopy(buffer, 0, buf, 0, buffer.length);

        int n = len;
        n = this.stream.read(buf, buffer.length, n);

        // InputStream.read may deliver fewer bytes, or -1 at end, which counts as 0; the array is
        // trimmed so the decoder never sees the unfilled tail.
        if (len != n) {
            if (n == -1) {
                n = 0;
            }
            log.debug(messages[11]);
            byte[] x = new byte[buffer.length + n];
            System.arraycopy(buf, 0, x, 0, n + buffer.length);
            buf = x;
        }
        val = decoder.decode(buf, offset, dst);
        n = val.getLength();
        offset = val.getOffset();

        // Only the first getLength() bytes, as the decoder reports them, are kept for the next
        // call.
        xx = Arrays.copyOfRange(buf, 0, n);
        buffer = xx;
        return offset;
    }

    /**
     * This and the following getters delegate to the reader built by createReader, which
     * construction guarantees.
     */
    public synchronized long getUpdateVolumeEnd() {
        return this.reader.getCapacity();
    }

    public synchronized int getSecuredBlocks() {
        return this.reader.getBlockCount();
    }

    public synchronized int getStartAddress() {
        return this.reader.getSlot();
    }

    public synchronized long getAdjustedStartAddress() {
        return this.reader.getAddress();
    }

    public synchronized long getBlockSize() {
        return this.reader.getLength();
    }

    /**
     * dirty is set only when the value really changes, so passing the current address leaves
     * isPatchRequired as it was.
     */
    public synchronized void setAdjustedStartAddress(long address) {
        if (this.reader.getAddress() != address) {
            this.reader.setAddress(address);
            this.dirty = true;
        }
    }

    public synchronized boolean isPatchRequired() {
        return this.dirty;
    }

    public synchronized int getReadOffset() {
        return this.dataOffset;
    }

    public synchronized long getContentSize() {
        return this.totalLength;
    }

}
