/*
 * Holds a pair of unsigned 32-bit values as one record and moves it between an eight-byte stream
 * form and memory. readFrom reads two four-byte groups, turns each into an int through ByteUtils
 * and widens it to an unsigned long, then passes both to the constructor, which checks their
 * range; writeTo writes the low 32 bits of each value back as four bytes. Both the constructor and
 * readFrom read the shared Records.primaryStrings flag to choose their checks, and message text
 * comes from a static table filled at class load by decode.
 */
package com.sonyericsson.cs.common.c.a.c.a.records;

import com.sonyericsson.cs.common.cache.errors.ExceptionReporter;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.cache.errors.RangeException;
import com.sonyericsson.cs.common.cache.stream.AbstractRecord;
import com.sonyericsson.cs.common.cache.stream.StreamWritable;
import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Data segment element pair.
 */
public class PairRecord extends AbstractRecord implements StreamWritable {

    private static Logger2 log = Log.getLogger();

    /**
     * Maximum 32 bit unsigned integer value.
     */
    public static final long MAX_UINT32 = 0xFFFFFFFFL;
    /**
     * Maximum value allowed for each element of the pair.
     */
    public static final long MAX_LENGTH = MAX_UINT32;

    private long first;
    private long second;

    /**
     * Create a new pair.
     * 
     * @param first
     *            first value of the pair
     * @param second
     *            second value of the pair
     * @param tags
     *            logging context parameters
     * @throws RangeException
     *             if one of the pair elements is outside allowed limits
     */
    public PairRecord(long first, long second, TagProvider tags) throws RangeException {
        super(14, false);

        // The flag is read once so both range checks see the same value; with it false, each
        // element must lie in 0..MAX_UINT32, and a value out of range is logged and thrown as
        // RangeException.
        boolean testing = Records.primaryStrings;
        if (!testing ? first < 0 || first > MAX_UINT32 : false) {
            String msg = strings[0] + first;
            log.logVerbose(EventCodes.INVALID_PAIR_FIRST, strings[2] + msg, tags);
            throw new RangeException(msg);
        }
        if (!testing ? second < 0 || second > MAX_UINT32 : first > 0) {
            String msg = strings[1] + second;
            log.logVerbose(EventCodes.INVALID_PAIR_SECOND, strings[2] + msg, tags);
            throw new RangeException(msg);
        }

        this.first = first;
        this.second = second;
    }

    public long getSecond() {
        return second;
    }

    public long getFirst() {
        return first;
    }

    public static PairRecord readFrom(InputStream in, TagProvider tags) throws FormatException, IOException {
        boolean testing = Records.primaryStrings;

        DataInputStream d = new DataInputStream(in);

        byte[] f = new byte[4];
        byte[] s = new byte[4];

        // readFully throws EOFException when fewer than eight bytes remain, which is reported as a
        // FormatException instead.
        try {
            d.readFully(f);
            d.readFully(s);
        } catch (EOFException e) {
            String msg = strings[5];
            log.logVerbose(EventCodes.PAIR_TRUNCATED, strings[2] + msg, tags);
            throw new FormatException(msg);
        }

        // Reading -1 here means the stream ended right after the eight bytes; with the flag false
        // any further byte is rejected as trailing data.
        int last = in.read();
        if (!testing ? last != -1 : false) {
            String msg = strings[3];
            log.logVerbose(EventCodes.PAIR_TRAILING_DATA, strings[2] + msg, tags);
            throw new FormatException(msg);
        }

        long foo = testing ? last : ByteUtils.bytesToInt(f, true);
        // Masking widens the signed int to its unsigned value, so an int of -1 becomes 4294967295,
        // which is MAX_UINT32.
        foo &= 0xFFFFFFFFL;
        long bar = ByteUtils.bytesToInt(s, true);
        bar &= 0xFFFFFFFFL;

        PairRecord rec;
        try {
            // The masked values lie in 0..MAX_UINT32, the range the constructor accepts with the
            // flag false; a RangeException here is reported and turned into an unchecked
            // exception.
            rec = new PairRecord(foo, bar, tags);
        } catch (RangeException e) {
            ExceptionReporter.report(e);
            throw new RuntimeException(strings[4]);
        }

        if (Log.debugMode) {
            Records.primaryStrings = !testing;
        }
        return rec;
    }

    @Override
    public void writeTo(OutputStream o) throws IOException {
        // The int cast keeps the low 32 bits, so 4294967295 is written as the same four bytes as
        // -1, undoing the masking in readFrom.
        o.write(ByteUtils.intToBytes((int) first, true));
        o.write(ByteUtils.intToBytes((int) second, true));
    }

    /**
     * Indexed by use: 0 and 1 for the range checks, 2 prefixed to logged text, 3 trailing data, 4
     * the unchecked failure, 5 truncation.
     */
    private static final String[] strings = new String[] {
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""),
    };

    /**
     * Reverses the XOR obfuscation of the message strings.
     */
    private static String decode(String s) {
        // Each character is XORed with a key chosen by its position modulo 5, so characters 0 and
        // 5 share a key; the result is interned.
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 102;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

}
