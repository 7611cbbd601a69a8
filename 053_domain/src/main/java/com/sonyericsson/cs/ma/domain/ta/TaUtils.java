/*
 * Maps TA partition names to numbers and writes TA units as text. The text is a hex partition id
 * and then one entry per unit: lowercase hex unit number, a space, a hex length, and for non-empty
 * data a space and hex byte pairs, sixteen to a line. Each line ends with carriage return and line
 * feed. The partition names and the error prefix are restored from masked strings once, in the
 * static initializer. Which parts get written depends on the shared static TAUnit.inverted flag.
 */
package com.sonyericsson.cs.ma.domain.ta;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.generic.obfuscation.Keep;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * TA utility class
 */
@Keep
public class TaUtils {

    /**
     * Partition numbers returned by partitionToInt for the matching names.
     */
    public static final byte NORMAL_TA_PARTITION = 1;
    public static final String NORMAL_TA_PARTITION_NAME;
    public static final byte MISC_TA_PARTITION = 2;
    public static final String MISC_TA_PARTITION_NAME;

    private static final String UNKNOWN_PARTITION_PREFIX;

    private static final byte[] SPACE_BYTES;
    private static final byte[] CRLF_BYTES;

    static {
        UNKNOWN_PARTITION_PREFIX = decode("");
        MISC_TA_PARTITION_NAME = decode("");
        NORMAL_TA_PARTITION_NAME = decode("");
        SPACE_BYTES = new byte[] { (byte) 0x20 };
        // Written by addLFCR as carriage return followed by line feed.
        CRLF_BYTES = new byte[] { (byte) 0x0d, (byte) 0x0a };
    }

    /**
     * The class offers only static members and is never instantiated.
     */
    private TaUtils() {

    }

    /**
     * Restores a masked string.
     * @param masked The masked string.
     * @return The plain string.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0: key = 18; break;
            case 1: key = 125; break;
            case 2: key = 70; break;
            case 3: key = 102; break;
            default: key = 124; break;
            }
            // Each char is XORed with a key chosen by its position modulo 5, and the result is
            // interned.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Translate a TA partition string into a TA partition integer.
     * @param partition String representing TA partition
     * @return int representing TA partition
     * @throws IllegalArgumentException if string does not match a known partition
     */
    public static int partitionToInt(String partition) {
        // Matching is exact and case-sensitive; a null partition throws NullPointerException.
        if (partition.equals(NORMAL_TA_PARTITION_NAME)) {
            return NORMAL_TA_PARTITION;
        } else if (partition.equals(MISC_TA_PARTITION_NAME)) {
            return MISC_TA_PARTITION;
        } else {
            // Any other name is rejected, with the name appended to the message.
            throw new IllegalArgumentException(UNKNOWN_PARTITION_PREFIX + partition);
        }
    }

    /**
     * Format TA units according to formating requirements.
     * @param partition Partition id for the TA units.
     * @param units TA units to create TA data from.
     * @return TA data.
     */
    public static byte[] formatTaData(int partition, List<TAUnit> units) {
        // The flag is read once here for the whole unit loop.
        boolean cancelAll = TAUnit.inverted;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writePartitionId(partition, out);
        addLFCR(out);
        // A null list produces only the partition line.
        if (units == null) {
            return out.toByteArray();
        }

        for (int i = 0; i < units.size(); ++i) {
            TAUnit unit = units.get(i);
            writeUnitId(unit.getUnitNumber(), out);
            addSpace(out);
            // The length is written even for empty units, which then end their line with no data.
            writeUnitLength(unit.getUnitData().length, out);
            if (unitIsValid(unit)) {
                addSpace(out);
                writeUnitData(unit.getUnitData(), out);
                // writeUnitData already ends its output with a line break, so a set flag adds a
                // second one.
                if (cancelAll) {
                    addLFCR(out);
                }
            } else {
                addLFCR(out);
            }
        }
        return out.toByteArray();
    }

    private static boolean unitIsValid(TAUnit unit) {
        // Only the data length is checked.
        return unit.getUnitData().length > 0 ? true : false;
    }

    private static void writePartitionId(int partition, ByteArrayOutputStream out) {
        // Format partition id to hex string.
        byte[] b = ByteUtils.stringToBytes(
                ByteUtils.byteToHexString((byte) (partition & 0xFF)), 2,
                StandardCharset.US_ASCII_CHARSET, false);
        // Only the low byte of partition is used, so 258 is written the same as 2.
        out.write(b, 0, b.length);
    }

    private static void writeUnitId(long unitNbr, ByteArrayOutputStream out) {
        boolean cancelAll = TAUnit.inverted;
        // The long is cast to int, so only its low 32 bits reach the four bytes written as eight
        // hex digits.
        byte[] b = ByteUtils.intToBytes((int) unitNbr, 4, false);
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < b.length; i++) {
            buf.append(ByteUtils.byteToHexString(b[i]));
        }

        // With TAUnit.inverted set, the hex text is built but no unit id is written.
        if (!cancelAll) {
            b = ByteUtils.stringToBytes(buf.toString().toLowerCase(), 8,
                    StandardCharset.US_ASCII_CHARSET, false);
            out.write(b, 0, b.length);
        }
    }

    private static void writeUnitLength(int length, ByteArrayOutputStream out) {
        boolean cancelAll = TAUnit.inverted;
        // Two bytes give the four hex digits written for the length.
        byte[] b = ByteUtils.intToBytes(length, 2, false);
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < b.length; i++) {
            buf.append(ByteUtils.byteToHexString(b[i]));
        }

        // As with the unit id, a set flag suppresses the length.
        if (!cancelAll) {
            b = ByteUtils.stringToBytes(buf.toString().toLowerCase(), 4,
                    StandardCharset.US_ASCII_CHARSET, false);
            out.write(b, 0, b.length);
        }
    }

    private static void writeUnitData(byte[] data, ByteArrayOutputStream out) {
        // Null or empty data writes only a line break.
        if (data == null || data.length == 0) {
            addLFCR(out);
            return;
        }

        int byteCount = 0;
        for (int i = 0; i < data.length; i++) {
            byte[] b = ByteUtils.stringToBytes(ByteUtils.byteToHexString((byte) (data[i] & 0xFF)).toLowerCase(), 2,
                    StandardCharset.US_ASCII_CHARSET, false);
            out.write(b, 0, b.length);
            byteCount++;

            // Within a line, bytes are separated by one space, and the final data byte ends the
            // line.
            if (byteCount < 16) {
                // Add space, or LFCR after the last byte
                if (i + 1 < data.length) {
                    addSpace(out);
                } else {
                    addLFCR(out);
                }
            }
            // Add LFCR. If 16 bytes then split over lines.
            if (byteCount == 16) {
                // After every sixteenth byte the line ends, and if bytes remain the next line is
                // indented by 14 spaces. Example: 17 bytes give one full line, then 14 spaces, the
                // seventeenth byte and a final line break.
                addLFCR(out);
                byteCount = 0;
                if (i + 1 < data.length) {
                    addSpace(out, 14);
                }
            }
        }
    }

    private static void addSpace(ByteArrayOutputStream out) {
        addSpace(out, 1);
    }

    private static void addSpace(ByteArrayOutputStream out, int num) {
        // A num of zero or less writes nothing.
        for (int i = 0; i < num; i++) {
            out.write(SPACE_BYTES, 0, SPACE_BYTES.length);
        }
    }

    private static void addLFCR(ByteArrayOutputStream out) {
        out.write(CRLF_BYTES, 0, CRLF_BYTES.length);
    }
}
