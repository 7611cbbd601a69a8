/*
 * Splits bytes from an InputStream into text lines. Call setInput first; readLines then reads one
 * byte at a time, and each finished line is added to a Vector that getLines returns. Lines from
 * repeated calls build up in the same Vector.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.util;

import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ParseException2;
import java.io.InputStream;
import java.util.Vector;

public class LineReader {
    /**
     * Nothing here ever clears it, and getLines hands out this same Vector rather than a copy.
     */
    private Vector lines;
    private InputStream input;
    /**
     * Prefix for the ParseException2 message, taken from the string table at construction.
     */
    private String label;
    private static final String[] strings;
    
    public LineReader() {
        this.label = com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.util.LineReader.strings[2];
        this.lines = new Vector();
        this.input = null;
    }
    
    public void setInput(final InputStream input) {
        this.input = input;
    }
    
    public void readLines() throws ParseException2 {
        // While this flag is set, the loop returns after reading one byte and records nothing.
        final boolean b = Db2000Exception.suppressed;
        final String string = String.valueOf(this.label) + LineReader.strings[0];
        try {
            // Reads one byte at a time, skipping CR and splitting on LF
            final byte[] array = new byte[1];
            StringBuffer sb = new StringBuffer();
            // available() counts only bytes readable without blocking, so reading stops once
            // nothing is buffered, which need not be end of stream.
            while (this.input.available() > 0) {
                this.input.read(array);
                if (b) {
                    return;
                }
                final int offset = 0;
                final int n = 13;
                if (!b) {
                    // Byte 13 (CR) is dropped wherever it appears, not only before a line feed.
                    if (array[offset] == n && !b) {
                        continue;
                    }
                    // A line feed ends a line: for the bytes a, b, CR, LF, c the Vector gains
                    // "ab", and the trailing "c" is not added because no LF follows it.
                    if (array[0] == 10 || b) {
                        final String string2 = sb.toString();
                        this.lines.addElement(string2);
                        sb = new StringBuffer();
                        if (!b) {
                            continue;
                        }
                    }
                }
                // Each byte becomes one char by sign extension, so byte 0xE9 becomes U+FFE9 and
                // multi-byte text is not decoded.
                sb.append((char)array[0]);
            }
        }
        catch (Exception ex) {
            // Any failure, including a NullPointerException when setInput was never called,
            // becomes a ParseException2 built from label, strings[1] and the exception text.
            throw new ParseException2(String.valueOf(string) + LineReader.strings[1] + ex);
        }
    }
    
    public Vector getLines() {
        return this.lines;
    }
    
    // Decodes the string table
    static {
        final String[] strings2 = new String[3];
        strings2[0] = decodeString("");
        strings2[1] = decodeString("");
        strings2[2] = decodeString("");
        strings = strings2;
    }
    
    // XORs every character with a key that repeats every five positions
    private static String decodeString(final String s) {
        // Works on a fresh copy from toCharArray, XORs it character by character and interns the
        // result.
        final char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0: {
                    key = 20;
                    break;
                }
                case 1: {
                    key = 48;
                    break;
                }
                case 2: {
                    key = 70;
                    break;
                }
                case 3: {
                    key = 77;
                    break;
                }
                default: {
                    key = 28;
                    break;
                }
            }
            chars[i] ^= (char) key;
            ++i;
        }
        return new String(chars).intern();
    }
}
