/*
 * Carries two int values serialized as two consecutive 4-byte groups, eight bytes in all. writeTo
 * converts each int with ByteUtils.intToBytes and read rebuilds them with ByteUtils.bytesToInt,
 * both passing the same false flag and keeping first-then-second order. A stream that ends before
 * all eight bytes arrive is logged through logger4 and reported as a FormatException. The
 * constructor applies no range check, so any pair of ints is accepted.
 */
package com.sonyericsson.cs.common.c.f.b.records;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.checksum.ChecksumReader;
import com.sonyericsson.cs.common.checksum.ChecksumWritable;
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

public class PairRecord extends ChecksumReader implements ChecksumWritable {
    private int first;
    private int second;
    /**
     * Index 0 is the incomplete-pair error text and index 1 the prefix added when it is logged.
     */
    private static final String[] MESSAGES;
    private static Logger2 logger4;

    static {
        // Message texts are stored XOR-masked and unmasked once at class load.
        String[] masked = {"", ""};
        String[] messages = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The key is chosen by position, e.g. position 6 gives 6 % 5 = 1, mask 49.
                switch (pos % 5) {
                    case 0:
                        mask = 49;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 20;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            messages[index] = new String(chars).intern();
        }
        MESSAGES = messages;
        logger4 = Log.getDefaultLogger();
    }

    public PairRecord(int first, int second) {
        super(14, 0);
        this.first = first;
        this.second = second;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        // first must be written before second, because read consumes them in that order.
        os.write(ByteUtils.intToBytes(first, false));
        os.write(ByteUtils.intToBytes(second, false));
    }

    /**
     * Reads two 32-bit integers from {@code is}; creates a PairRecord using them and returns it.
     *
     * @param is     The InputStream to read the two integers from.
     * @param config Passed on to logging.
     * @return An instance of PairRecord containing the integers read.
     * @throws FormatException If the stream ends before both integers are read.
     * @throws IOException     If an IO error occurs.
     */
    public static PairRecord read(InputStream is, TagProvider config) throws FormatException, IOException {
        try {
            // Wrapping provides readFully, which waits for all four bytes or throws EOFException,
            // unlike a single read that may return fewer bytes.
            DataInputStream dis = new DataInputStream(is);
            byte[] buffer = new byte[4];
            dis.readFully(buffer);
            int newFirst = ByteUtils.bytesToInt(buffer, false);

            // Reusing the buffer is fine because the first int was already decoded from it, and
            // readFully overwrites all four bytes.
            dis.readFully(buffer);
            int newSecond = ByteUtils.bytesToInt(buffer, false);

            return new PairRecord(newFirst, newSecond);
        } catch (EOFException e) {
            String msg = MESSAGES[0];
            logger4.logVerbose(EventCodes.PAIR_INCOMPLETE, MESSAGES[1] + msg, config);
            throw new FormatException(msg);
        }
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object other) {
        boolean strict = BaseMessage.strictMode2;
        // With strictMode2 false, two pairs are equal only when both ints match; an object that is
        // not a PairRecord is never equal.
        if (other instanceof PairRecord) {
            if (strict) {
                return true;
            }
            PairRecord op = (PairRecord) other;
            return op.getFirst() == first && op.getSecond() == second;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The hash comes from the base class version rather than the two ints, so equal pairs hash
        // alike.
        return getVersion();
    }
}
