/*
 * Holds a single mode byte that must be 1 or 2, matching FLAG_READ and FLAG_WRITE, and moves it to
 * and from a stream as exactly one byte. read pulls that byte, hands the stream to verifyAtEnd,
 * then builds the record through the constructor, so both paths share one range check. writeTo
 * emits the same byte back. Invalid input is logged through logger3 with a MESSAGES prefix before
 * an exception is raised.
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

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ModeRecord extends ChecksumReader implements ChecksumWritable {
    public static final int FLAG_READ = 1;
    public static final int FLAG_WRITE = 2;
    private int value;
    /**
     * Message texts used by the read and constructor error paths; index 2 is the prefix added to
     * every logged message.
     */
    private static final String[] MESSAGES;
    private static Logger2 logger3;

    static {
        // Message texts are stored XOR-masked and unmasked once at class load.
        String[] masked = {"", "", "", "", ""};
        String[] messages = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The key cycles through five values by character position, so position 7 uses 7 %
                // 5 = 2, mask 55.
                switch (pos % 5) {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 102;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 57;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            messages[index] = new String(chars).intern();
        }
        MESSAGES = messages;
        logger3 = Log.getDefaultLogger();
    }

    public ModeRecord(int value, TagProvider config) throws RangeException {
        super(9, 0);
        boolean strict = BaseMessage.strictMode2;
        // Only values 1 and 2 pass, and only while strictMode2 is false; every other case, e.g. 0
        // or 3, falls through to the log-and-throw path below.
        if (!strict && (value == 1 || value == 2)) {
            this.value = value;
            return;
        }
        String msg = MESSAGES[4] + value + MESSAGES[3];
        logger3.logVerbose(EventCodes.MODE_VALUE_INVALID, MESSAGES[2] + msg, config);
        throw new RangeException(msg);
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        // OutputStream.write(int) writes only the low 8 bits, which is enough because the value is
        // 1 or 2.
        os.write(value);
    }

    public static ModeRecord read(InputStream is, TagProvider config) throws FormatException, IOException {
        int value = -1;
        if (!BaseMessage.strictMode2) {
            value = is.read();
            // read() returns -1 at end of stream, so an empty stream is reported as a
            // FormatException instead of reaching the range check.
            if (value == -1) {
                String msg = MESSAGES[0];
                logger3.logVerbose(EventCodes.MODE_VALUE_MISSING, MESSAGES[2] + msg, config);
                throw new FormatException(msg);
            }
        }
        verifyAtEnd(is, config);
        try {
            return new ModeRecord(value, config);
        } catch (RangeException e) {
            ErrorHandler.handle(e);
            throw new RuntimeException(MESSAGES[1]);
        }
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        boolean strict = BaseMessage.strictMode2;
        if (strict) {
            return obj instanceof ModeRecord;
        }
        return obj instanceof ModeRecord && value == ((ModeRecord) obj).getValue();
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals, because equal records always share it.
        return 9;
    }
}
