/*
 * Parses a line-based text stream into one header record and then a series of data records, where
 * each data record gives a hex address, a hex byte count and hex byte tokens. A caller first calls
 * readInt to consume the header, then calls readLong for each record's address and readBytes for
 * its bytes. readBytes pulls further continuation lines when a record's tokens span several lines.
 * The calls share state through headerRead, address, recordLength, hexTokens, data and
 * dataComplete. End lines and terminator lines are skipped between records, and any other
 * unexpected line raises MethodException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads hex encoded records from a text stream.
 */
public class HexRecordReader implements DataReader {

    /**
     * Indicates that next parsed record shall be of Header Type.
     */
    public static final int TYPE_HEADER = 1;

    /**
     * Indicates that next parsed record shall be of Data Type.
     */
    public static final int TYPE_DATA = 2;

    /**
     * Each regex string is assigned in the static block and compiled there into the pattern of the
     * matching name, and all instances share these patterns.
     */
    public static final String PREFIX_REGEX;

    public static final Pattern PREFIX_PATTERN;

    public static final String SUFFIX_REGEX;

    public static final Pattern SUFFIX_PATTERN;

    public static final String LENGTH_REGEX;

    public static final Pattern LENGTH_PATTERN;

    public static final String CHECKSUM_REGEX;

    public static final Pattern CHECKSUM_PATTERN;

    public static final String END_REGEX;

    public static final Pattern END_PATTERN;

    public static final String TERMINATOR_REGEX;

    public static final Pattern TERMINATOR_PATTERN;

    public static final String HEADER_REGEX;

    public static final Pattern HEADER_PATTERN;

    public static final String DATA_REGEX;

    public static final Pattern DATA_PATTERN;

    public static final String CONTINUATION_REGEX;

    public static final Pattern CONTINUATION_PATTERN;

    private BufferedReader reader;
    private int recordType;
    private long address;
    private int recordLength;

    /**
     * Holds the hex byte tokens of the current record across its data line and continuation lines;
     * readLong and every data line replace it with a new list.
     */
    ArrayList hexTokens = new ArrayList();

    /**
     * Holds the bytes of the last fully read record; readLong resets it to null, so it stays null
     * until a record completes.
     */
    byte[] data;

    /**
     * Set once, by the first header whose type matches; a second header line throws, and data or
     * continuation lines throw until it is set.
     */
    private boolean headerRead = false;

    /**
     * True while the current record has fewer tokens than its declared length and still needs
     * continuation lines; readBytes loops on it and readLong refuses to start a new record while
     * it is set.
     */
    private boolean dataComplete = false;

    /**
     * Exception message fragments, indexed 0 to 14 by the read and parse methods.
     */
    private static final String[] MESSAGES;

    static {
        DATA_REGEX = decode("");
        TERMINATOR_REGEX = decode("");
        LENGTH_REGEX = decode("");
        HEADER_REGEX = decode("");
        SUFFIX_REGEX = decode("");
        PREFIX_REGEX = decode("");
        CONTINUATION_REGEX = decode("");
        CHECKSUM_REGEX = decode("");
        END_REGEX = decode("");
        String[] ss = new String[15];
        ss[0] = decode("");
        ss[1] = decode("");
        ss[2] = decode("");
        ss[3] = decode("");
        ss[4] = decode("");
        ss[5] = decode("");
        ss[6] = decode("");
        ss[7] = decode("");
        ss[8] = decode("");
        ss[9] = decode("");
        ss[10] = decode("");
        ss[11] = decode("");
        ss[12] = decode("");
        ss[13] = decode("");
        ss[14] = decode("");
        MESSAGES = ss;
        // The compile calls come after every regex string is assigned, because each call reads its
        // field.
        PREFIX_PATTERN = Pattern.compile(PREFIX_REGEX);
        SUFFIX_PATTERN = Pattern.compile(SUFFIX_REGEX);
        LENGTH_PATTERN = Pattern.compile(LENGTH_REGEX);
        CHECKSUM_PATTERN = Pattern.compile(CHECKSUM_REGEX);
        END_PATTERN = Pattern.compile(END_REGEX);
        TERMINATOR_PATTERN = Pattern.compile(TERMINATOR_REGEX);
        HEADER_PATTERN = Pattern.compile(HEADER_REGEX);
        DATA_PATTERN = Pattern.compile(DATA_REGEX);
        CONTINUATION_PATTERN = Pattern.compile(CONTINUATION_REGEX);
    }

    /**
     * Reverses the XOR obfuscation of a string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
        // uses the key at position 2, which is 38; XOR undoes itself, so the same loop maps a
        // result back. The result is interned.
        char[] cc = encoded.toCharArray();
        for (int i = 0; i < cc.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 57;
                break;
            case 1:
                key = 43;
                break;
            case 2:
                key = 38;
                break;
            case 3:
                key = 117;
                break;
            default:
                key = 13;
                break;
            }
            cc[i] = (char) (cc[i] ^ key);
        }
        return new String(cc).intern();
    }

    /**
     * Default constructor.
     *
     * @param is
     *            Source InputStream
     * @param recordType
     *            Indicates that next parsed record shall be of this Type. Read Methods will throw
     *            MethodException when different.
     */
    public HexRecordReader(InputStream is, int recordType) {
        // The InputStreamReader uses the platform default charset, and this class never closes the
        // reader or the stream.
        this.recordType = recordType;
        this.reader = new BufferedReader(new InputStreamReader(is));
    }

    @Override
    public int readInt() throws MethodException, IOException {
        String line;
        // Returns the configured record type, not a parsed number, as soon as the header matches;
        // lines before it that are end lines or terminators are skipped, any other line throws,
        // and end of stream without a header throws.
        while ((line = reader.readLine()) != null) {
            if (parseHeader(line)) {
                return recordType;
            }
            // end lines and terminators are skipped
            if (!isEndLine(line) && !isTerminator(line)) {
                throw new MethodException(MESSAGES[13] + line + MESSAGES[0]);
            }
        }
        throw new MethodException(MESSAGES[12]);
    }

    @Override
    public long readLong() throws MethodException, IOException {
        String line;

        // clear buffers
        data = null;
        // Because data is reset here, readBytes returns null, not the previous record's bytes,
        // when no new record is found.
        hexTokens = new ArrayList();

        // the previous record still awaits continuation lines
        if (dataComplete) {
            throw new MethodException(MESSAGES[9] + address + MESSAGES[11]);
        }

        while ((line = reader.readLine()) != null) {
            if (parseDataLine(line)) {
                return address;
            }
            if (!isEndLine(line) && !isTerminator(line)) {
                throw new MethodException(MESSAGES[10] + line + MESSAGES[0]);
            }
        }
        // A return of -1 marks end of stream with no further data line; if readBytes is called
        // after this, it returns null.
        return -1;
    }

    @Override
    public byte[] readBytes() throws MethodException, IOException {
        // Each pass consumes one continuation line, and parseContinuation clears dataComplete once
        // the gathered tokens reach recordLength, which ends the loop. A line that is not a
        // continuation, or an early end of stream, throws with the record address.
        while (dataComplete) {
            String line = reader.readLine();
            if (line == null) {
                // no next line: data is incomplete
                throw new MethodException(MESSAGES[2] + address + MESSAGES[0]);
            }
            if (!parseContinuation(line)) {
                throw new MethodException(MESSAGES[2] + address + MESSAGES[1] + line + MESSAGES[0]);
            }
        }

        return this.data;
    }

    private boolean isEndLine(String line) {
        return END_PATTERN.matcher(line).matches();
    }

    private boolean parseHeader(String line) throws MethodException {
        Matcher matcher = HEADER_PATTERN.matcher(line);
        if (matcher.matches()) {
            if (!headerRead) {
                // The whole matched text is parsed as hex and must equal recordType; text that is
                // not valid hex throws NumberFormatException instead of MethodException.
                String methodName = matcher.group();
                int type = Integer.parseInt(methodName, 16);
                if (type == this.recordType) {
                    headerRead = true;
                    return true;
                } else {
                    throw new MethodException(MESSAGES[6] + methodName + MESSAGES[8]
                            + this.recordType + ""); // $NON-NLS-1$
                }
            } else {
                throw new MethodException(MESSAGES[7]);
            }
        } else {
            return false;
        }
    }

    private boolean parseDataLine(String line) throws MethodException {
        Matcher matcher = DATA_PATTERN.matcher(line);
        if (matcher.matches()) {
            if (headerRead) {
                String addr = matcher.group(1);
                // The address is parsed as a 64-bit hex value and the length as a 32-bit one, and
                // values outside those ranges throw NumberFormatException.
                this.address = Long.parseLong(addr, 16);
                this.recordLength =
                        Integer.parseInt(matcher.group(2), 16);
                String data = matcher.group(3).trim();
                String[] tokens =
                        data.split(MESSAGES[3]);
                this.hexTokens = new ArrayList();
                // With a declared length of 16 and 10 tokens on the line, the 10 are kept and
                // dataComplete is set, so readBytes reads 6 more from continuation lines; 17
                // tokens throw, and exactly 16 are converted at once.
                if (tokens.length < this.recordLength) {
                    for (int i = 0; i < tokens.length; i++) {
                        hexTokens.add(tokens[i]);
                    }
                    // handle line-breaks
                    dataComplete = true;
                    return true;
                } else if (tokens.length > this.recordLength) {
                    throw new MethodException(MESSAGES[5] + address
                            + ""); // $NON-NLS-1$
                } else {
                    this.data = toBytes(tokens);
                    return true;
                }
            } else {
                throw new MethodException(MESSAGES[4]);
            }
        } else {
            return false;
        }
    }

    private boolean parseContinuation(String line) throws MethodException {
        if (headerRead) {
            Matcher matcher = CONTINUATION_PATTERN.matcher(line);
            if (matcher.matches()) {
                String data = matcher.group(1).trim();
                String[] tokens =
                        data.split(MESSAGES[3]);
                // dataLength counts the tokens already held plus this line's tokens. With a length
                // of 16, 10 held and 6 new gives 16 and builds the bytes, while 8 new gives 18 and
                // throws after the tokens were already added.
                long dataLength = hexTokens.size() + tokens.length;
                for (int i = 0; i < tokens.length; i++) {
                    hexTokens.add(tokens[i]);
                }
                if (dataLength < recordLength) {
                    dataComplete = true;
                    return true;
                } else if (dataLength > recordLength) {
                    throw new MethodException(MESSAGES[5] + address + MESSAGES[14]
                            + dataLength);
                } else {
                    this.data = toBytes(hexTokens);
                    this.dataComplete = false;
                    return true;
                }
            } else {
                return false;
            }
        } else {
            // A continuation line before any header throws the same message as a data line without
            // a header.
            throw new MethodException(MESSAGES[4]);
        }
    }

    private boolean isTerminator(String line) {
        Matcher matcher = TERMINATOR_PATTERN.matcher(line);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    private byte[] toBytes(String[] tokens) {
        byte buffer[] = new byte[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            // Each token is parsed as hex and narrowed to a byte, so "FF" becomes 255 and then -1;
            // a non-hex token throws NumberFormatException.
            buffer[i] = (byte)Integer.parseInt(tokens[i], 16);
        }
        return buffer;
    }

    /**
     * Applies the same conversion as the array overload, here for tokens gathered across
     * continuation lines, filling the buffer in iteration order.
     */
    private byte[] toBytes(Collection tokens) {
        byte buffer[] = new byte[tokens.size()];
        int i = 0;
        for (Iterator iterator2 = tokens.iterator(); iterator2.hasNext();) {
            String token = (String)iterator2.next();
            buffer[i++] = (byte)Integer.parseInt(token, 16);
        }
        return buffer;
    }
}
