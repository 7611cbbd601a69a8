/*
 * Static helpers for byte-level frame fields: they pack an int into a fixed number of bytes in
 * either byte order and read it back, join and trim byte arrays, and convert between bytes, hex
 * text and plain strings. Problems such as a width over four bytes, a read past the end or a
 * negative value are only logged through the shared logger, not rejected. parseHexInt is the one
 * method here that throws on bad input: it builds on replaceAll and turns any failure into an
 * IOException.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;

public class ByteUtils2 {
    private static LoggerInterface logger = LoggingHandler.createLogger();

    // Message texts, stored XOR-masked
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 127;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 94;
                    break;
                case 3:
                    mask = 52;
                    break;
                default:
                    mask = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Little-endian adds each byte shifted 8 bits further per position, while big-endian shifts
     * the running value left and adds the next byte; for bytes 0x12 0x34 that gives 0x3412 and
     * 0x1234. A read past the array end is logged and then fails on the array access itself.
     */
    public static int readInt(byte[] bytes, int offset, int length, boolean isLittleEndian, String name) {
        if (length > 4) {
            logger.info(STRINGS[1]);
        }
        int value = 0;
        if (offset + length > bytes.length) {
            logger.info(new StringBuilder(STRINGS[2]).append(offset + length)
                            .append(STRINGS[0]).append(bytes.length).toString());
        }

        if (isLittleEndian) {
            for (int i = 0, shift = 0; i < length; ++i, shift += 8) {
                // The mask turns the signed byte into 0 to 255, so a byte such as 0xFF does not
                // sign-extend into the higher bits.
                value += (bytes[offset + i] & 0xFF) << shift;
            }
        } else {
            for (int i = 0; i < length; ++i) {
                value = (value << 8) + (bytes[offset + i] & 0xFF);
            }
        }

        return value;
    }

    /**
     * Writes the low length bytes of value, least significant first for little-endian or last for
     * big-endian; 0x1234 with length 2 gives 34 12 or 12 34. A negative value is only logged, and
     * its two's-complement bytes are written.
     */
    public static byte[] intToBytes(int value, int length, boolean isLittleEndian, String name) {
        if (value < 0) {
            logger.info(new StringBuilder(STRINGS[5]).append(value).append(STRINGS[6]).toString());
        }

        byte[] bytes = new byte[length];
        if (isLittleEndian) {
            for (int i = 0, shift = 0; i < length; ++i, shift += 8) {
                bytes[i] = (byte) ((value >> shift) & 0xFF);
            }
        } else {
            for (int i = length - 1, shift = 0; i >= 0; --i, shift += 8) {
                bytes[i] = (byte) ((value >> shift) & 0xFF);
            }
        }

        return bytes;
    }

    /**
     * Always builds a new array: a null first argument gives a copy of the second, both present
     * gives them joined, and a null second argument gives null.
     */
    public static byte[] concat(byte[] b1, byte[] b2) {
        byte[] b3 = null;
        if ((b1 == null) && (b2 != null)) {
            b3 = new byte[b2.length];
            System.arraycopy(b2, 0, b3, 0, b2.length);
        } else if ((b1 != null) && (b2 != null)) {
            b3 = new byte[b1.length + b2.length];
            System.arraycopy(b1, 0, b3, 0, b1.length);
            System.arraycopy(b2, 0, b3, b1.length, b2.length);
        }
        return b3;
    }

    /**
     * Formats n bytes starting at index s, each padded to two hex digits, prefixed with STRINGS[4]
     * and followed by a space; trim then drops the trailing space.
     */
    public static String toHex(byte[] a, int s, int n) {
        StringBuilder r = new StringBuilder();
        for (int i = s; i < s + n; i++) {
            String h = Integer.toHexString(a[i] & 0xFF);
            while (h.length() < 2) {
                h = new StringBuilder("0").append(h).toString();
            }
            r.append(new StringBuilder(STRINGS[4]).append(h).append(" ").toString());
        }
        String rr = r.toString().trim();
        return rr;
    }

    /**
     * Removes every occurrence of STRINGS[4] and STRINGS[8] and parses the rest as base 16. Any
     * exception, including the one replaceAll throws on empty input, is logged with the original
     * text and rethrown as an IOException without a message.
     */
    public static int parseHexInt(String h, String name) throws IOException {
        int r = 0;
        try {
            String hh = replaceAll(h, STRINGS[4], "");
            hh = replaceAll(hh, STRINGS[8], "");
            r = Integer.parseInt(hh, 16);
        } catch (Exception e) {
            logger.info(new StringBuilder(STRINGS[7]).append(h).toString());
            throw new IOException();
        }
        return r;
    }

    /**
     * Each char is narrowed to its low 8 bits, so characters above 0xFF lose their high byte; with
     * the flag set, a 0 byte is appended, e.g. "AB" gives 41 42 00.
     */
    public static byte[] stringToBytes(String string, boolean includeZeroTerminatedByte) {
        char[] chars = string.toCharArray();
        byte[] b = (byte[]) null;
        if (includeZeroTerminatedByte) {
            b = new byte[chars.length + 1];
        } else {
            b = new byte[chars.length];
        }

        int i;
        for (i = 0; i < chars.length; i++) {
            b[i] = ((byte) chars[i]);
        }

        if (includeZeroTerminatedByte) {
            b[i] = 0;
        }

        return b;
    }

    /**
     * Rejects an empty source or search string with a plain Exception; otherwise it replaces the
     * first match and then rescans the new string from the start until no match remains.
     */
    public static String replaceAll(String str, String from, String to) throws Exception {
        if ((str.length() < 1) || (from.length() < 1)) {
            throw new Exception(STRINGS[3]);
        }

        String s = str;
        while (true) {
            int i = s.indexOf(from);
            if (i != -1) {
                int l = i + from.length();
                String r = new StringBuilder(String.valueOf(s.substring(0, i))).append(to).toString();
                // A match at the very end leaves no remainder to append.
                if (l < s.length()) {
                    String rr = s.substring(l);
                    r = new StringBuilder(String.valueOf(r)).append(rr).toString();
                }
                s = r;
            } else {
                return s;
            }
        }
    }

    /**
     * Strips leading and trailing zero bytes from a copy and keeps zeros in the middle, so 00 05
     * 00 07 00 gives 05 00 07; null gives null.
     */
    public static byte[] trimBytes(byte[] a) {
        if (a == null) {
            return (byte[]) null;
        }
        byte[] r = new byte[a.length];
        System.arraycopy(a, 0, r, 0, a.length);
        int s = 0;

        while ((s < r.length) && (r[s] == 0)) {
            ++s;
        }

        int e = r.length - 1;
        while ((e >= 0) && (r[e] == 0)) {
            --e;
        }
        // This happens only when there is no nonzero byte: s reaches the length and e reaches -1,
        // so an empty or all-zero input gives an empty array.
        if (s > e) {
            return new byte[0];
        }
        byte[] rr = new byte[e - s + 1];
        System.arraycopy(r, s, rr, 0, rr.length);
        return rr;
    }
}
