package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.util;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.FileSource;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Db2000Parser is used to get the content of a Db2000 file. Also totals for each directory/album will be
 * included for information to be shown to the user.
 */
public class Db2000Parser {

    private Vector records;
    private Hashtable totals;
    private static Logger2 log = Log.getDefaultLogger();

    public Db2000Parser() {
        records = new Vector();
        totals = new Hashtable();
    }

    /**
     * Parse a Db2000 file.
     * @param source The input source to read from.
     * @return True if parsing was successful.
     */
    public boolean parse(final FileSource source, final ScriptContext context) {
        InputStream is = null;
        try {
            is = source.getStream();
            byte[] bytes_1_4 = new byte[4];
            byte[] bytes_5_8 = new byte[4];
            int ptrAlbum = -1;
            int ptrHedictLv = -1;

            // Seek to record count
            readBytes(is, 744, false);
            byte[] recordCountBytes = readBytes(is, 4, false);
            int ptrCounts = ByteUtils.bytesToInt(recordCountBytes, true);
            log.logDebug(strings[2] + ptrCounts, context);
            int recordCount = ByteUtils.bytesToInt(recordCountBytes, true);

            // Skip to the start of the record table
            int hedictLv = 896 + recordCount * 20;
            log.logDebug(strings[7] + hedictLv, context);
            readBytes(is, hedictLv - ( 744 + 4 ), false);

            // Read the record count
            recordCount = ByteUtils.bytesToInt(readBytes(is, 4, false), true);
            log.logDebug(strings[1] + recordCount, context);

            byte[] current = new byte[4];

            // Read all records
            int last = 0;
            for (int x = 0; x < recordCount; x++) {
                last = ByteUtils.bytesToInt(readBytes(is, 4, false), true);
                log.logVerbose(strings[3] + last, context);
                byte[] recordBytes = readBytes(is, last, false);

                log.logVerbose(strings[15] + ByteUtils.bytesToHex(recordBytes), context);
            }

            while (true) {
                current = readBytes(is, 4, true);
                if (current == null) {
                    log.logDebug(strings[5], context);
                    return true;
                }

                log.logVerbose(strings[11] + ByteUtils.bytesToHex(current), context);

                bytes_1_4 = readBytes(is, 4, false);
                log.logVerbose(strings[10] + ByteUtils.bytesToHex(bytes_1_4), context);

                bytes_5_8 = readBytes(is, 4, false);
                log.logVerbose(strings[14] + ByteUtils.bytesToHex(bytes_5_8), context);

                long diff = ByteUtils.bytesToLongReversed(ByteUtils.reverseBytes(bytes_5_8));
                log.logVerbose(strings[8] + diff, context);

                bytes_5_8 = readBytes(is, 4, false);
                log.logVerbose(strings[4] + ByteUtils.bytesToHex(bytes_5_8), context);

                byte[] recordPath = readBytes(is, ByteUtils.bytesToInt(bytes_5_8, true), false);
                log.logVerbose(strings[12] + ByteUtils.bytesToHex(recordPath), context);

                String path = new String(recordPath);

                log.logDebug(strings[13] + diff + strings[16]
                            + stripNulls(path), context);

                String dirPath = readPath(recordPath, context);
                if (dirPath == null) {
                    return false;
                }
                Db2000Record r = new Db2000Record(dirPath, stripNulls(path), diff);
                records.add(r);
                addTotal(dirPath, diff);
                skipBytes(is, diff);
            }
        } catch (IOException ioe) {
            log.logError(strings[6] + ioe.getMessage(), context);
            return false;
        } catch (Exception e) {
            log.logError(strings[9] + e.getMessage(), context);
            return false;
        }
    }

    public Vector getRecords() {
        return records;
    }

    public Hashtable getTotals() {
        return totals;
    }

    private String readPath(final byte[] path, final ScriptContext context) {
        String realPath = "";
        if (path == null || path.length < 1) {
            log.logError(strings[17], context);
            return null;
        }
        if (path[0] != '/') {
            log.logError(strings[18], context);
            return null;
        }
        byte[] newPath = new byte[path.length];
        int index = 0;
        for (int x = 1; x < path.length; x++) {
            if (path[x] == 0x2f) // /
            {
                break;
            }
            if (path[x] != 0) {
                newPath[index++] = path[x];
            }
        }

        if (index > 0) {
            realPath = new String(newPath);
        }

        return realPath.trim();
    }

    /**
     * Read data from the inputstream.
     * @param in the inputstream to read from
     * @param length the numbers of bytes to read
     * @param allowEOF whether reaching the end of the stream returns null instead of throwing
     * @return the read bytes, or null if the end of the stream was reached and allowEOF is set
     * @throws IOException if an error regarding the inputstream occurs
     */
    private byte[] readBytes(final InputStream in, final int length, boolean allowEOF) throws IOException {
        byte[] b = new byte[length];
        int pointer = 0;
        while (pointer < length) {
            int value = in.read();
            if (value == -1) {
                if (allowEOF == true) {
                    // In case we allow end of file, return null instead of an exception
                    return null;
                }
                throw new IOException(strings[0]);
            }
            b[pointer++] = (byte) value;
        }
        return b;
    }

    /**
     * Skip bytes in the stream.
     * @param in the inputstream to read from
     * @param length the numbers of bytes to skip
     * @throws IOException if an error occurs reading the stream
     */
    private void skipBytes(final InputStream in, final long length) throws IOException {
        int pointer = 0;
        while (pointer < length) {
            int value = in.read();
            if (value == -1) {
                throw new IOException(strings[0]);
            }
            pointer++;
        }
    }

    // Removes null characters from the strings
    private String stripNulls(final String s) {
        String temp = s;
        if (temp == null) {
            return "";
        }

        char[] chars = temp.toCharArray();
        char[] newChars = new char[chars.length];
        int index = 0;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] != 0) {
                newChars[index++] = chars[i];
            }
        }
        return new String(newChars).trim();
    }

    // Adds the Record to the total table
    private void addTotal(final String key, final long size) {
        Long i = new Long(size);
        Long current = (Long) totals.get(key);
        if (current != null) {
            i = new Long(current.longValue() + size);
        }

        totals.put(key, i);
    }

    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    // Static xoring of the encoded strings.
    private static String decode(final String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
