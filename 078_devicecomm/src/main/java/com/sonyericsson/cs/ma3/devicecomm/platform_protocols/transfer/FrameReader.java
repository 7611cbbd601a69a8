/*
 * Reads one length-prefixed frame from an input stream. A fixed six-byte header is read first; its
 * bytes 2 to 5 give the total frame length including the header, and the body is read to make up
 * that length. Lengths above maxLength or below the header size are rejected, as are short reads,
 * each logged with its own error code and thrown as MessageException. The returned array is header
 * plus body, so getFrameType and isFlagSet work on any frame it returns. When
 * DataTransfer.callCount is nonzero at entry, a successful read also increments
 * StatusException.counter.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads (via InputStream) a frame with a header holding its total length into an array.
 * The caller should inspect the returned array and decide how to interpret it.
 */
public class FrameReader {

    private static Logger log;

    // Log message parts
    private static final String[] strings;

    static {
        // Builds an eight-slot table the same way as DataTransfer: each character is XOR-ed with a
        // key picked by position modulo 5. The default branch fills index 0, cases 0 to 5 fill
        // indexes 1 to 6, and case 6 fills index 7 and exits.
        final String[] array = new String[8];
        int n = 0;
        String s = "";
        int n2 = -1;
        decoding:
        while (true) {
            final char[] array4 = s.toCharArray();
            final int length = array4.length;
            int n3 = 0;
            boolean decodeFirst = false;
            while (decodeFirst || n3 < length) {
                decodeFirst = false;
                int n4;
                switch (n3 % 5) {
                    case 0: {
                        n4 = 89;
                        break;
                    }
                    case 1: {
                        n4 = 22;
                        break;
                    }
                    case 2: {
                        n4 = 127;
                        break;
                    }
                    case 3: {
                        n4 = 14;
                        break;
                    }
                    default: {
                        n4 = 114;
                        break;
                    }
                }
                array4[n3] = (char)(array4[n3] ^ n4);
                ++n3;
            }
            final String intern = new String(array4).intern();
            switch (n2) {
                case 0: {
                    array[n] = intern;
                    s = "";
                    n = 2;
                    n2 = 1;
                    continue;
                }
                case 1: {
                    array[n] = intern;
                    s = "";
                    n = 3;
                    n2 = 2;
                    continue;
                }
                case 2: {
                    array[n] = intern;
                    s = "";
                    n = 4;
                    n2 = 3;
                    continue;
                }
                case 3: {
                    array[n] = intern;
                    s = "";
                    n = 5;
                    n2 = 4;
                    continue;
                }
                case 4: {
                    array[n] = intern;
                    s = "";
                    n = 6;
                    n2 = 5;
                    continue;
                }
                case 5: {
                    array[n] = intern;
                    s = "";
                    n = 7;
                    n2 = 6;
                    continue;
                }
                case 6: {
                    array[n] = intern;
                    break decoding;
                }
                default: {
                    array[n] = intern;
                    s = "";
                    n = 1;
                    n2 = 0;
                    continue;
                }
            }
        }
        strings = array;
        FrameReader.log = LoggerFactory.getLogger();
        // Both limits are set here, inside the static block, so they hold before readFrame can be
        // called. The fields declared at the end have no initialisers, so nothing resets them
        // later.
        FrameReader.maxLength = 10000L;
        FrameReader.headerLength = 6;
    }

    public static byte[] readFrame(final InputStream is, final LogContext ctx) throws MessageException, IOException {
        // callCount is sampled before any bytes are read; the counter step at the end depends only
        // on this value.
        final boolean systemInfo = DataTransfer.callCount != 0;
        final byte[] array = new byte[FrameReader.headerLength];
        // readFully's count must equal the header size. A shorter read, as at end of stream, fails
        // with EC_F2_020.
        if (ByteUtils.readFully(is, array) != FrameReader.headerLength) {
            final String s = FrameReader.strings[3];
            FrameReader.log.error(ErrorCode.EC_F2_020, strings[1] + s, ctx);
            throw new MessageException(s);
        }
        final byte[] array2 = new byte[4];
        System.arraycopy(array, 2, array2, 0, 4);
        // The four length bytes become an int that is masked to an unsigned value. A length with
        // the top bit set therefore turns into a large positive number and fails the maximum
        // check, instead of passing as negative.
        final long n = ByteUtils.toInt(ByteUtils.subArray(array2, 0, array2.length), false) & 0xFFFFFFFFL;
        if (n > FrameReader.maxLength) {
            final String s2 = strings[2] + n + strings[0] + FrameReader.maxLength + strings[6];
            FrameReader.log.error(ErrorCode.EC_F2_01F, strings[1] + s2, ctx);
            throw new MessageException(s2);
        }
        // For example, a length of 5 fails here with EC_F2_022, while a length of 6 is accepted
        // and gives an empty body.
        if (n < FrameReader.headerLength) {
            final String s3 = strings[7] + n + strings[5] + FrameReader.headerLength + strings[6];
            FrameReader.log.error(ErrorCode.EC_F2_022, strings[1] + s3, ctx);
            throw new MessageException(s3);
        }
        // The cast is exact because n lies between 6 and 10000 here. For example, a length of 20
        // allocates a 14-byte body and returns a 20-byte frame.
        final byte[] array3 = new byte[(int) (n - FrameReader.headerLength)];
        if (ByteUtils.readFully(is, array3) != array3.length) {
            final String s4 = FrameReader.strings[4];
            FrameReader.log.error(ErrorCode.EC_F2_021, strings[1] + s4, ctx);
            throw new MessageException(s4);
        }
        final byte[] frame = ByteUtils.concat(array, array3);
        if (systemInfo) {
            StatusException.counter++;
        }
        return frame;
    }

    /**
     * Any array from readFrame has at least six bytes, so indexes 0 and 1 exist. A shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    public static byte getFrameType(final byte[] array) {
        return array[0];
    }

    /**
     * Any nonzero byte counts as set, and a set flag tells DataTransfer to read another frame.
     */
    public static boolean isFlagSet(final byte[] array) {
        return array[1] != 0;
    }

    /** Maximum allowed length, in bytes, of a frame. Defaults to 10000 */
    private static long maxLength;

    /** Header length. Defaults to 6 */
    private static int headerLength;
}
