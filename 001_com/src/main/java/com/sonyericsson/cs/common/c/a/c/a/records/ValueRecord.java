/*
 * Holds a single unsigned 32-bit value, stored in the offset field, and moves it between a stream
 * and memory. readFrom reads the value with readUInt32, rejects any byte left after it, and builds
 * the record through the constructor, whose range check depends on the shared
 * Records.primaryStrings flag. writeTo writes the low 32 bits back as four bytes through
 * ByteUtils. Message text comes from a static table filled at class load by decode.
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
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Data segment element holding a single 32 bit unsigned value.
 */
public class ValueRecord extends AbstractRecord implements StreamWritable {

    private static Logger2 log = Log.getLogger();

    /**
     * Maximum 32 bit unsigned integer value.
     */
    public static final long MAX_UINT32 = 0xFFFFFFFFL;

    private long offset;

    /**
     * Create a new value record.
     * 
     * @param offset
     *            stored offset value
     * @param tags
     *            logging context parameters
     * @throws RangeException
     *             if the supplied offset is outside the allowed limits
     */
    public ValueRecord(long offset, TagProvider tags) throws RangeException {
        super(64, false);
        // With the flag false, the accepted range is 0..MAX_UINT32, so 4294967296 fails and is
        // logged and thrown as RangeException.
        if (!Records.primaryStrings ? offset < 0 || offset > MAX_UINT32 : offset > 0) {
            String msg = strings[3] + offset;
            log.logVerbose(EventCodes.INVALID_VALUE_OFFSET, msg, tags);
            throw new RangeException(msg);
        }
        this.offset = offset;
    }

    public long getOffset() {
        return offset;
    }

    public static ValueRecord readFrom(InputStream in, TagProvider tags) throws FormatException, IOException {

        long v = readUInt32(in, tags);
        // The payload must end right after the value; reading anything but -1 means an extra byte,
        // which becomes a FormatException.
        if (in.read() != -1) {
            String msg = strings[1];
            log.logVerbose(EventCodes.VALUE_TRAILING_DATA, strings[2] + msg, tags);
            throw new FormatException(msg);
        }

        // A RangeException is reported and rethrown unchecked, so callers only have to handle
        // FormatException and IOException from this method.
        try {
            return new ValueRecord(v, tags);
        } catch (RangeException e) {
            ExceptionReporter.report(e);
            throw new RuntimeException(strings[0]);
        }
    }

    @Override
    public void writeTo(OutputStream o) throws IOException {
        // The int cast keeps the low 32 bits, so 4294967295 goes out as the same four bytes as -1.
        o.write(ByteUtils.intToBytes((int) offset, true));
    }

    /**
     * Index 0 is the unchecked failure, 1 trailing data, 2 the prefix for logged text, 3 the range
     * message.
     */
    private static final String[] strings = new String[] {
            decode(""), decode(""), decode(""), decode(""),
    };

    /**
     * Reverses the XOR obfuscation of the message strings.
     */
    private static String decode(String s) {
        // XORs each character with one of five keys chosen by its position modulo 5 and interns
        // the resulting string.
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 63;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

}
