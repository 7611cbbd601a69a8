/*
 * ScriptDataReader uses a ScriptContext as a store of byte arrays keyed by path, and turns the
 * value expressions scripts pass in into bytes. readValue is the core. A marker value gives an
 * empty array, a path with an offset part gives one byte of a stored value, a hex or decodable
 * number gives one byte, and any other path gives the whole stored value. copyRange, indexOfUnique
 * and trimLeadingZeros are helpers for subclasses. Every failure first logs at debug level under
 * an IdConstants code, then throws a PlatformException with the same text, built from a message
 * table that the static block fills once when the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ChunkedByteBuffer;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

public class ScriptDataReader {
    private ScriptContext backend;
    protected int mode = 0;
    protected String separator = " ";
    protected String suffix = "";
    private static Logger2 logger = Log.getDefaultLogger();
    /**
     * Message fragments used to build log and exception text; each method picks its own indices,
     * and all 24 slots are set in the static block.
     */
    private static final String[] strings;
    /**
     * Path that readValue matches case-insensitively and answers with an empty array instead of a
     * lookup.
     */
    public static final String noValue;
    public static final String emptyText = "";
    public static final String emptyValue = "";
    /**
     * Second delimiter tried by extractPath when the offset delimiter is absent.
     */
    public static final String endMarker;
    private static String logPrefix;

    /**
     * Leaves backend unset, so methods that touch the store need an instance built with the
     * ScriptContext constructor.
     */
    public ScriptDataReader(int mode) {
        this.mode = mode;
    }

    public ScriptDataReader(ScriptContext backend) {
        this.backend = backend;
    }

    public void close() {
        this.backend.clearData();
    }

    /**
     * Same result as readValue, so offsets, hex literals and the no-value marker are all accepted
     * here too.
     */
    public byte[] getBytes(String path, TagProvider testCaseConfig) throws PlatformException {
        return readValue(path, testCaseConfig);
    }

    public void release() {
        this.backend.clearData();
    }

    public void remove(String path) {
        this.backend.removeData(path);
    }

    /**
     * Returns a new array holding dataLines[start] through dataLines[end] inclusive; start 1 and
     * end 3 give a three-element array of entries 1, 2 and 3.
     */
    protected String[] copyRange(String[] dataLines, int start, int end, TagProvider testCaseConfig) throws PlatformException {
        String prefix = logPrefix + strings[11];

        if (dataLines == null) {
            logger.logDebug(IdConstants.COPY_RANGE_NO_DATA, prefix + strings[13], testCaseConfig);

            throw new PlatformException(prefix + strings[17]);
        }

        if (start < 0) {
            logger.logDebug(IdConstants.COPY_RANGE_NEGATIVE_START, prefix + strings[21] + start, testCaseConfig);

            throw new PlatformException(prefix + strings[21] + start);
        }

        if (start - 1 > dataLines.length) {
            logger.logDebug(IdConstants.COPY_RANGE_START_TOO_LARGE, prefix + strings[20] + start + strings[22] + dataLines.length, testCaseConfig);

            throw new PlatformException(prefix + strings[20] + start + strings[22] + dataLines.length);
        }

        if (end - 1 > dataLines.length) {
            logger.logDebug(IdConstants.COPY_RANGE_END_TOO_LARGE, prefix + strings[12] + end + strings[14] + dataLines.length, testCaseConfig);

            throw new PlatformException(prefix + strings[12] + end + strings[14] + dataLines.length);
        }

        if (start > end) {
            logger.logDebug(IdConstants.COPY_RANGE_START_AFTER_END, prefix + strings[18] + start + strings[16] + end, testCaseConfig);

            throw new PlatformException(prefix + strings[18] + start + strings[16] + end);
        }

        try {
            // An index the checks above let through but the array lacks raises inside this loop,
            // and the catch turns it into a PlatformException.
            String[] dataCopy = new String[end - start + 1];

            for(int ix = start; ix <= end; ix++) {
                dataCopy[ix - start] = dataLines[ix];
            }

            return dataCopy;
        } catch (Exception e) {
            logger.logDebug(IdConstants.COPY_RANGE_FAILED, prefix + strings[19], e, testCaseConfig);

            throw new PlatformException(prefix + strings[15]);
        }
    }

    /**
     * Returns the text before the first delimiter found, trying the offset delimiter first and
     * endMarker second, or null when neither occurs.
     */
    private String extractPath(String filePathWithOffset) {
        if (filePathWithOffset.indexOf("") != -1) {
            return filePathWithOffset.substring(0, filePathWithOffset.indexOf(""));
        }

        return filePathWithOffset.indexOf(endMarker) != -1 ? filePathWithOffset.substring(0, filePathWithOffset.indexOf(endMarker)) : null;
    }

    public boolean exists(String path) {
        // A path exists whenever the backend returns a non-null array, even an empty one, so each
        // call loads the whole value just to test it.
        return this.backend.loadData(path) != null;
    }

    /**
     * Adds a name to the store: an empty value is stored under it unless it holds one already.
     *
     * @param path the name to add
     */
    public void add(String path) {
        if (!exists(path)) {
            this.backend.storeData(path, new byte[0]);
        }
    }

    protected boolean isHex(String s) {
        // Case-insensitive prefix test; readValue then parses such text with Integer.decode.
        return s.toLowerCase().startsWith(strings[5]);
    }

    // Returns the index of the only entry that is neither an existing path nor a hex literal.
    protected int indexOfUnique(String[] candidateAndData, TagProvider testCaseConfig) throws PlatformException {
        String prefix = logPrefix + strings[2];

        // Stays -1 when every entry is a known path or hex text; for three entries where the first
        // exists, the second is hex and the third is neither, the result is 2.
        int result = -1;
        int match = 0;

        for (int i = 0; i < candidateAndData.length; i++) {
            if (exists(candidateAndData[i]) || isHex(candidateAndData[i])) {
                continue;
            }

            result = i;

            match++;
        }

        // Two or more unresolved entries make the choice ambiguous, so this fails rather than
        // returning the last one.
        if (match > 1) {
            logger.logDebug(IdConstants.MULTIPLE_CANDIDATES, prefix + strings[3] + match, testCaseConfig);

            throw new PlatformException(prefix + strings[3] + match);
        }

        return result;
    }

    /**
     * Reports the byte length of the stored value at the path's base, so a stored four-byte value
     * gives 4.
     */
    public int getInt(String path, TagProvider testCaseConfig) throws PlatformException {
        String prefix = logPrefix + strings[23];

        String filePath = extractPath(path);

        if (exists(filePath)) {
            return this.backend.loadData(filePath).length;
        }

        logger.logDebug(IdConstants.SIZE_OF_UNKNOWN_PATH, prefix + strings[4] + path + strings[9], testCaseConfig);

        throw new PlatformException(prefix + strings[4] + path + strings[9]);
    }

    /**
     * Returns -1 when the path has no offset part, and readValue reads -1 as a request for the
     * whole value.
     */
    private int parseOffset(String path, TagProvider testCaseConfig) throws PlatformException {
        String prefix = logPrefix + strings[0];

        if (path.indexOf("") != -1) {
            int start = path.indexOf("");
            int end = path.indexOf("");

            if ((end > start) && (start != end + 1)) {
                // Integer.decode accepts decimal, 0x hex and leading-zero octal forms; a
                // NumberFormatException from bad text is not caught here.
                return Integer.decode(path.substring(start + 1, end)).intValue();
            }

            logger.logDebug(IdConstants.INVALID_OFFSET, prefix + strings[1] + path, testCaseConfig);

            throw new PlatformException(prefix + strings[1] + path);
        }

        return -1;
    }

    public boolean store(String path, byte[] data) {
        this.backend.storeData(path, data);

        return true;
    }

    public byte[] readValue(String path, TagProvider testCaseConfig) throws PlatformException {
        String prefix = logPrefix + strings[10];

        byte[] data = null;

        // The marker check comes first, so the marker is never parsed as an offset, number or
        // path.
        if (!path.equalsIgnoreCase(noValue)) {
            int offset = -1;
            boolean isFile = false;

            offset = parseOffset(path, testCaseConfig);

            String filePath;
            if (offset != -1) {
                isFile = true;
                filePath = extractPath(path);
            } else {
                filePath = path;
            }

            // The hex test runs before the store lookup, so a stored name that looks like hex is
            // never loaded, and any offset on it is ignored.
            if (isHex(filePath)) {
                data = new byte[1];
                // Only the low eight bits survive: a decoded 0x1FF becomes 0xFF, stored as byte
                // -1.
                data[0] = (byte)(Integer.decode(filePath).intValue() & 0xFF);
                return data;
            }

            // An unknown path that still decodes as a number becomes one byte, so "300" gives 300
            // & 0xFF = 44; text that does not decode fails with INVALID_VALUE.
            if (!(exists(filePath))) {
                try {
                    data = new byte[1];
                    data[0] = (byte)(Integer.decode(filePath).intValue() & 0xFF);
                    return data;
                }
                catch (Exception e) {
                    logger.logDebug(IdConstants.INVALID_VALUE, prefix + strings[4] + path + strings[9], testCaseConfig);

                    throw new PlatformException(prefix + strings[4] + path + strings[9]);
                }
            }

            if (isFile) {
                byte[] tempData = this.backend.loadData(filePath);
                // The offset must fall inside the stored value: a four-byte value accepts offsets
                // 0 to 3, and offset 4 fails with OFFSET_OUT_OF_RANGE.
                if (offset >= tempData.length) {
                    logger.logDebug(IdConstants.OFFSET_OUT_OF_RANGE, prefix + strings[8] + path + strings[6] + tempData.length + strings[7] + filePath + "", testCaseConfig);

                    throw new PlatformException(prefix + strings[8] + path + strings[6] + tempData.length + strings[7] + filePath + "");
                }

                data = new byte[1];
                data[0] = tempData[offset];
            }
            else
            {
                data = this.backend.loadData(filePath);
            }
        } else {
            data = new byte[0];
        }

        return data;
    }

    /**
     * Strips leading zero bytes but always keeps at least two, so 00 00 00 05 becomes 00 05; an
     * empty buffer yields a fresh empty buffer.
     */
    protected ChunkedByteBuffer trimLeadingZeros(ChunkedByteBuffer vlong) {
        if (vlong.size() == 0) {
            return new ChunkedByteBuffer(new byte[0]);
        }

        ChunkedByteBuffer trimmed = new ChunkedByteBuffer(vlong.subBytes(0, vlong.size()));

        while (trimmed.byteAt(0L) == 0) {
            // Stopping at two bytes keeps a leading zero in two-byte results, and it also ends the
            // loop when every byte is zero.
            if (trimmed.size() <= 2) {
                break;
            }

            trimmed = new ChunkedByteBuffer(trimmed.subBytes(1, trimmed.size()));
        }

        return trimmed;
    }

    // First stage of the string table decoding: single characters get an extra XOR.
    private static char[] xorChars(String source) {
        char[] chars = source.toCharArray();

        // Only one-character input is changed; empty and longer input comes back unchanged for the
        // key pass.
        if (chars.length < 2) {
            if (chars.length != 0) {
                chars[0] = (char)(chars[0] ^ 0x40);
            }
        }

        return chars;
    }

    // Second stage of the string table decoding: XOR with a repeating five-value key.
    private static String decodeString(char[] chars) {
        int len = chars.length;

        for (int i = 0; i < len; i++) {
            int key;
            // The key cycles by position, so characters 0 and 5 share key 69, characters 1 and 6
            // share 23, and so on.
            switch (i % 5) {
            case 0: key = 69; break;
            case 1: key = 23; break;
            case 2: key = 35; break;
            case 3: key = 71; break;
            default: key = 64; break;
            }

            chars[i] = (char)(chars[i] ^ key);
        }

        String res = new String(chars);
        // Interning lets equal table entries share one String instance.
        return res.intern();
    }

    static {
        // Runs once when the class loads, before any method can read the table; noValue, endMarker
        // and logPrefix are set here because their values come from the same helpers.
        strings = new String[24];
        strings[11] = decodeString(xorChars(""));
        strings[13] = decodeString(xorChars(""));
        strings[21] = decodeString(xorChars(""));
        strings[20] = decodeString(xorChars(""));
        strings[22] = decodeString(xorChars(""));
        strings[12] = decodeString(xorChars(""));
        strings[14] = decodeString(xorChars(""));
        strings[18] = decodeString(xorChars(""));
        strings[16] = decodeString(xorChars(""));
        strings[19] = decodeString(xorChars(""));
        strings[15] = decodeString(xorChars(""));
        strings[17] = decodeString(xorChars(""));
        strings[23] = decodeString(xorChars(""));
        strings[4] = decodeString(xorChars(""));
        strings[9] = decodeString(xorChars(""));
        strings[0] = decodeString(xorChars(""));
        strings[1] = decodeString(xorChars(""));
        strings[3] = decodeString(xorChars(""));
        strings[10] = decodeString(xorChars(""));
        strings[6] = decodeString(xorChars(""));
        strings[8] = decodeString(xorChars(""));
        strings[2] = decodeString(xorChars(""));
        strings[7] = decodeString(xorChars(""));
        strings[5] = decodeString(xorChars(""));
        noValue = decodeString(xorChars(""));
        endMarker = decodeString(xorChars(""));
        logPrefix = decodeString(xorChars(""));
    }
}
