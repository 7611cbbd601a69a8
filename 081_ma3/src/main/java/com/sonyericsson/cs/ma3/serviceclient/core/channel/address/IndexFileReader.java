/*
 * Parses an archive index read from a CachedFile: readIndex skips a header whose size depends on
 * the format code, then a counted run of length-prefixed blocks, then reads entries until the
 * stream ends. Each entry is added to entries and its size added to sizes under its decoded name,
 * and the entry data is skipped so the next header follows. Neither collection is cleared, so
 * calling readIndex again on the same instance adds to earlier results, and a failing call keeps
 * the entries parsed before the failure. Any problem makes readIndex return false, and the stream
 * is closed in every case.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.channel.address;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.CachedFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads the index of an archive file, collecting its entries and the total size per entry name.
 */
public class IndexFileReader {

    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        // the strings are stored XOR-masked with a rotating five-value key
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 94;
                        break;
                    case 2:
                        key = 110;
                        break;
                    case 3:
                        key = 57;
                        break;
                    default:
                        key = 44;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
        logger = LoggingHandler.createLogger();
    }

    /**
     * Format codes readIndex accepts; any other value logs and returns false.
     */
    public static final int FORMAT_V1 = 0;
    public static final int FORMAT_V2 = 1;

    private Vector<ArchiveEntry> entries = new Vector();
    private Hashtable<String, Long> sizes = new Hashtable();
    private static LoggerInterface logger;

    public IndexFileReader() {
    }

    public boolean readIndex(int format, CachedFile idx) {
        InputStream is = null;
        try {
            is = idx.openStream();
            if (format == 0L) {
                readBytes(is, 744, false);
                byte[] fmres = readBytes(is, 4, false);
                logger.debug(new StringBuilder().append(strings[0]).append(ByteUtils.bytesToInt(ByteUtils.getSubByteArray(fmres, 0, fmres.length), true)).toString());
                // The four-byte value just read sets where the block section starts; for example 3
                // gives 896 + 3 * 20 = 956, and the skip below is 956 - 748 = 208 bytes, as 748
                // are already consumed.
                int num = 896 + ByteUtils.bytesToInt(ByteUtils.getSubByteArray(fmres, 0, fmres.length), true) * 20;
                logger.debug(new StringBuilder().append(strings[9]).append(num).toString());
                // A value making num below 748 gives a negative length, whose array allocation
                // throws and is caught below, so readIndex returns false.
                int skip = num - (744 + 4);
                readBytes(is, skip, false);
            } else if (format == 1L) {
                readBytes(is, 80, false);
                byte[] fmres = readBytes(is, 4, false);
                int num = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(fmres, 0, fmres.length), true);
                // Rounds num up to a multiple of 8 and subtracts the 84 bytes already read; for
                // example 100 becomes 104 for a skip of 20, while 96 stays 96 for a skip of 12.
                int skip = (num + (8 - num % 8) % 8) - (80 + 4);
                readBytes(is, skip, false);
            } else {
                logger.debug(new StringBuilder().append(strings[16]).append(format).toString());
                return false;
            }
            byte[] countBytes = readBytes(is, 4, false);
            int count = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(countBytes, 0, countBytes.length), true);
            logger.debug(new StringBuilder().append(strings[8]).append(count).toString());
            // length-prefixed blocks that precede the entries
            for (int n = 0; n < count; n++) {
                byte[] lengthBytes = readBytes(is, 4, false);
                int length = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(lengthBytes, 0, lengthBytes.length), true);
                logger.trace(new StringBuilder().append(strings[11]).append(length).toString());
                // Block contents are only trace-logged, then dropped.
                byte[] block = readBytes(is, length, false);
                logger.trace(new StringBuilder().append(strings[4]).append(ByteUtils.encodeHex(block)).toString());
            }
            // entries follow until the end of the stream
            while (true) {
                // Only this read may meet the end of the stream; readBytes returns null even after
                // a partial header, while an end inside any later field throws and fails the whole
                // read.
                byte[] header = readBytes(is, 4, true);
                if (header == null) {
                    logger.debug(strings[13]);
                    break;
                }
                logger.trace(new StringBuilder().append(strings[14]).append(ByteUtils.encodeHex(header)).toString());
                byte[] field = readBytes(is, 4, false);
                logger.trace(new StringBuilder().append(strings[6]).append(ByteUtils.encodeHex(field)).toString());
                byte[] sizeBytes = readBytes(is, 4, false);
                logger.trace(new StringBuilder().append(strings[12]).append(ByteUtils.encodeHex(sizeBytes)).toString());
                // The size field is decoded from swapped bytes, unlike the other four-byte fields,
                // which go through bytesToInt with true.
                long size = ByteUtils.bytesToLong(ByteUtils.swapByteOrder(sizeBytes), false);
                logger.trace(new StringBuilder().append(strings[2]).append(size).toString());
                byte[] nameLengthBytes = readBytes(is, 4, false);
                logger.trace(new StringBuilder().append(strings[10]).append(ByteUtils.encodeHex(nameLengthBytes)).toString());
                byte[] nameBytes = readBytes(is, ByteUtils.bytesToInt(ByteUtils.getSubByteArray(nameLengthBytes, 0, nameLengthBytes.length), true), false);
                logger.trace(new StringBuilder().append(strings[3]).append(ByteUtils.encodeHex(nameBytes)).toString());
                String rawName = new String(nameBytes);
                logger.debug(new StringBuilder().append(strings[1]).append(size).append(strings[5]).append(stripNulls(rawName)).toString());
                String name = decodeName(nameBytes);
                // A missing or malformed name stops parsing with false, keeping entries already
                // added.
                if (name == null) {
                    return false;
                }
                ArchiveEntry entry = new ArchiveEntry(name, stripNulls(rawName), size);
                entries.add(entry);
                addSize(name, size);
                // Skipping the entry data puts the stream at the next header.
                skipBytes(is, size);
            }
            return true;
        }
        catch (IOException e) {
            logger.info(new StringBuilder().append(strings[7]).append(e.getMessage()).toString());
            boolean n = false;
            return n;
        }
        catch (Exception e) {
            logger.info(new StringBuilder().append(strings[15]).append(e.getMessage()).toString());
            boolean n = false;
            return n;
        }
        finally {
            StreamUtils.closeInputStream(is);
        }
    }

    /**
     * Returns the live vector, so later readIndex calls change what the caller holds.
     */
    public Vector<ArchiveEntry> getEntries() {
        return this.entries;
    }

    public Hashtable<String, Long> getSizes() {
        return this.sizes;
    }

    /**
     * Returns null for an empty name or one not starting with '/', so the caller fails; otherwise
     * takes the bytes after the slash up to the next slash, dropping NUL bytes, so "/abc/x" gives
     * "abc" and "/" gives an empty string. The unfilled tail of tmpName is zero bytes, which trim
     * removes, and new String uses the platform default charset.
     */
    private String decodeName(byte[] nameBytes) {
        String name = "";
        if (nameBytes == null || nameBytes.length < 1) {
            logger.info(strings[18]);
            return null;
        }
        if (nameBytes[0] != '/') {
            logger.info(strings[17]);
            return null;
        }
        byte[] tmpName = new byte[nameBytes.length];
        int length = 0;
        // the name runs from after the leading '/' to the next '/' or the end, without NUL bytes
        for (int i = 1; i < nameBytes.length && nameBytes[i] != '/'; i++) {
            if (nameBytes[i] != 0) {
                tmpName[length] = nameBytes[i];
                length++;
            }
        }
        if (length > 0) {
            name = new String(tmpName);
        }
        return name.trim();
    }

    /**
     * Fills exactly nBytes, reading one byte at a time; on end of stream it returns null when
     * canBeEOF is set, discarding any bytes already read, and otherwise throws IOException.
     */
    private byte[] readBytes(InputStream is, int nBytes, boolean canBeEOF) throws IOException {
        byte[] ret = new byte[nBytes];
        int i = 0;
        while (i < nBytes) {
            int b = is.read();
            if (b == -1) {
                if (canBeEOF) {
                    return null;
                }
                throw new IOException(strings[19]);
            }
            ret[i] = (byte) b;
            i++;
        }
        return ret;
    }

    /**
     * Reads and discards nBytes bytes one at a time, throwing IOException if the stream ends
     * first.
     */
    private void skipBytes(InputStream is, long nBytes) throws IOException {
        int i = 0;
        while (i < nBytes) {
            int read = is.read();
            if (read == -1) {
                throw new IOException(strings[19]);
            }
            i++;
        }
    }

    /**
     * Removes every NUL character, then trims surrounding whitespace; null gives an empty string.
     */
    private String stripNulls(String s) {
        if (s == null) {
            return "";
        }
        char[] charArray = s.toCharArray();
        char[] newArray = new char[charArray.length];
        int newCounter = 0;
        int i = 0;
        while (i < charArray.length) {
            if (charArray[i] != 0) {
                newArray[newCounter++] = charArray[i];
            }
            i++;
        }
        return new String(newArray).trim();
    }

    /**
     * Sums sizes of entries sharing a name; for example two entries named "a" of 10 and 5 bytes
     * leave 15 under "a".
     */
    private void addSize(String tid, long nbytes) {
        Long size = new Long(nbytes);
        Long tmpSize = sizes.get(tid);
        if (tmpSize != null) {
            size = new Long((tmpSize.longValue() + nbytes));
        }
        sizes.put(tid, size);
    }

}
