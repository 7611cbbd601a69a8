/*
 * Describes a start/end pair with a priority and a mode, validated on construction and serialized
 * as two 4-byte ints followed by two single bytes, ten bytes in all. The constructor checks start,
 * end, priority and mode in that order against the public static limits set at class load. The
 * first check that fails logs its own event code through logger2 and throws RangeException. read
 * obtains start and end through readChecksum, reads priority and mode one byte each, calls
 * verifyAtEnd and routes the values through the constructor, so decoded records meet the same
 * limits as constructed ones.
 */
package com.sonyericsson.cs.common.c.f.b.records;

import com.sonyericsson.cs.common.codec.errors.ErrorHandler;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.codec.errors.RangeException;
import com.sonyericsson.cs.common.checksum.ChecksumReader;
import com.sonyericsson.cs.common.checksum.ChecksumWritable;
import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RangeRecord extends ChecksumReader implements ChecksumWritable {
    public static final int TYPE_SHORT = 1;
    public static final int TYPE_LONG = 2;
    /**
     * Inclusive upper bounds for start and end, set to 0xffffffffL at class load, the largest
     * value writeTo's 4-byte int can carry; because they are public and mutable, changing them
     * alters every later validation.
     */
    public static long maxStart;
    public static long maxEnd;
    /**
     * Inclusive priority limit, set to 0xff so any accepted value fits the single byte that
     * writeTo emits.
     */
    public static int maxPriority;
    private long start;
    private long end;
    private int priority;
    private int mode;
    private static Logger2 logger2;
    /**
     * Indices 1, 0, 5 and 3/4 build the start, end, priority and mode errors; 6 and 7 the
     * missing-byte errors; 8 the wrapped read failure; 2 the logging prefix.
     */
    private static final String[] MESSAGES;

    public RangeRecord(long start, long end, int priority, int mode, TagProvider config) throws RangeException {
        super(8, 0);
        boolean strict = BaseMessage.strictMode2;
        // cmp is reused: each step compares one value and, if it passes, loads the next quantity
        // to test, so the chain covers start, end, priority, then mode.
        int cmp = Long.compare(start, 0L);
        // Each failing check breaks out of its labelled block and lands on the throw after that
        // block, so a bad start reaches the last throw, a bad end the one before it, and so on
        // inward.
        startRange: {
            if (!strict) {
                // Start must lie in 0..maxStart; e.g. -1 or 0x100000000L breaks out to the start
                // error.
                if (cmp < 0) {
                    break startRange;
                }
                cmp = Long.compare(start, maxStart);
            }
            if (!strict) {
                if (cmp > 0) {
                    break startRange;
                }
                cmp = Long.compare(end, 0L);
            }
            endRange: {
                if (!strict) {
                    // End is bounded by 0..maxEnd on its own, with no comparison against start, so
                    // an end below start is not rejected here.
                    if (cmp < 0) {
                        break endRange;
                    }
                    cmp = Long.compare(end, maxEnd);
                }
                if (!strict) {
                    if (cmp > 0) {
                        break endRange;
                    }
                    cmp = priority;
                }
                priorityRange: {
                    if (!strict) {
                        // Priority must lie in 0..maxPriority; with the default limit, 256 is
                        // rejected.
                        if (cmp < 0) {
                            break priorityRange;
                        }
                        cmp = priority;
                    }
                    if (!strict) {
                        if (cmp > maxPriority) {
                            break priorityRange;
                        }
                        cmp = mode;
                    }
                    // At this point cmp holds mode; only TYPE_SHORT (1) and TYPE_LONG (2) store
                    // the fields and return.
                    switch (cmp) {
                        case 1:
                        case 2:
                            this.start = start;
                            this.end = end;
                            this.priority = priority;
                            this.mode = mode;
                            if (strict) {
                                break;
                            }
                            if (Log.debugMode) {
                                BaseMessage.strictMode2 = !strict;
                            }
                            return;
                        default:
                            break;
                    }
                    // Reached only for a mode other than 1 or 2, after the three bounds checks
                    // have passed.
                    String msg = MESSAGES[3].concat(String.valueOf(mode)).concat(MESSAGES[4]);
                    logger2.logVerbose(EventCodes.RANGE_MODE_INVALID, MESSAGES[2].concat(String.valueOf(msg)), config);
                    throw new RangeException(msg);
                }
                String msg = MESSAGES[5].concat(String.valueOf(priority));
                logger2.logVerbose(EventCodes.RANGE_PRIORITY_OUT_OF_BOUNDS, MESSAGES[2].concat(String.valueOf(msg)), config);
                throw new RangeException(msg);
            }
            String msg = MESSAGES[0].concat(String.valueOf(end));
            logger2.logVerbose(EventCodes.RANGE_END_OUT_OF_BOUNDS, MESSAGES[2].concat(String.valueOf(msg)), config);
            throw new RangeException(msg);
        }
        String msg = MESSAGES[1].concat(String.valueOf(start));
        logger2.logVerbose(EventCodes.RANGE_START_OUT_OF_BOUNDS, MESSAGES[2].concat(String.valueOf(msg)), config);
        throw new RangeException(msg);
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        DataOutputStream dos = new DataOutputStream(os);
        // The narrowing cast keeps the low 32 bits, so 0xffffffffL is written as int -1, bytes FF
        // FF FF FF; DataOutputStream writes them big-endian.
        dos.writeInt((int) start);
        dos.writeInt((int) end);
        // writeByte keeps the low 8 bits, which covers the full 0..255 priority range.
        dos.writeByte(priority);
        dos.writeByte(mode);
    }

    public static RangeRecord read(InputStream is, TagProvider config) throws FormatException, IOException {
        boolean strict = BaseMessage.strictMode2;
        // start and end are read in the same order in which writeTo emits them.
        long startAddress = readChecksum(is, config);
        long endAddress = readChecksum(is, config);
        int tmp = is.read();
        if (!strict) {
            // read() returning -1 means the stream ended before the priority byte.
            if (tmp == -1) {
                String msg = MESSAGES[6];
                logger2.logVerbose(EventCodes.RANGE_PRIORITY_MISSING, MESSAGES[2].concat(String.valueOf(msg)), config);
                throw new FormatException(msg);
            }
            tmp &= 0xFF;
        }
        int priority = tmp;
        tmp = is.read();
        if (!strict) {
            if (tmp == -1) {
                String msg = MESSAGES[7];
                logger2.logVerbose(EventCodes.RANGE_MODE_MISSING, MESSAGES[2].concat(String.valueOf(msg)), config);
                throw new FormatException(msg);
            }
            tmp &= 0xFF;
        }
        // The cast to byte makes values above 127 negative, e.g. 0x81 becomes -127, which then
        // fails the mode check; 1 and 2 pass unchanged.
        int mode = (byte) tmp;
        verifyAtEnd(is, config);

        RangeRecord ret;
        try {
            ret = new RangeRecord(startAddress, endAddress, priority, mode, config);
        } catch (RangeException e) {
            ErrorHandler.handle(e);
            throw new RuntimeException(MESSAGES[8]);
        }
        if (strict) {
            Log.debugMode = !Log.debugMode;
        }
        return ret;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public int getPriority() {
        return priority;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public boolean equals(Object obj) {
        boolean strict = BaseMessage.strictMode2;
        if (strict) {
            return obj instanceof RangeRecord;
        }
        // With strictMode2 false, all four fields must match for two records to be equal.
        return obj instanceof RangeRecord && start == ((RangeRecord) obj).getStart()
                && end == ((RangeRecord) obj).getEnd()
                && priority == ((RangeRecord) obj).getPriority()
                && mode == ((RangeRecord) obj).getMode();
    }

    @Override
    public int hashCode() {
        // A constant hash is consistent with equals because equal records always share it.
        return 8;
    }

    static {
        // Message texts are stored XOR-masked and unmasked once at class load.
        String[] masked = {"", "", "", "", "", "", "", "", ""};
        String[] messages = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 13;
                        break;
                    case 1:
                        mask = 28;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 58;
                        break;
                    default:
                        mask = 56;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            messages[index] = new String(chars).intern();
        }
        MESSAGES = messages;
        maxStart = 0xffffffffL;
        maxEnd = 0xffffffffL;
        maxPriority = 0xff;
        logger2 = Log.getDefaultLogger();
    }
}
