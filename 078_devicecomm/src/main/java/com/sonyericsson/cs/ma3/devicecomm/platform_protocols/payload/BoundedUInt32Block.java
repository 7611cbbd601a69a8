/*
 * Holds one unsigned 32-bit value as a response payload, checked at construction to lie between 0
 * and MAX_UINT32. read() takes exactly four bytes from the stream, masks them into a non-negative
 * long and passes it through the constructor, so decoding and direct construction enforce the same
 * range. writeTo() writes the value back as four bytes, using the same ByteUtils flag that reading
 * uses. Each failure is logged with the caller's LogContext before an exception is thrown:
 * MessageException for a bad value, and StatusException for a short stream or a value rejected
 * during read.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BoundedUInt32Block extends Response implements Writable {
    /**
     * Message texts are built once at class load: index 3 prefixes a rejected value, index 1
     * prefixes logged text, index 2 reports a short stream and index 0 goes into the fallback
     * RuntimeException.
     */
    private static final String[] MESSAGES = {
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * This is 2^32 - 1, the largest value four unsigned bytes can carry.
     */
    public static final long MAX_UINT32 = 4294967295L;
    private long value;

    public BoundedUInt32Block(final long value, final LogContext context) throws MessageException {
        super(0x34, true);
        // For example, -1 and 4294967296 (2^32) are rejected here, while 0 and 4294967295 are
        // accepted.
        if(value < 0 || value > MAX_UINT32){
            final String message = MESSAGES[3] + value;
            log.log(ErrorCode.EC_F2_051, MESSAGES[1] + message, context);
            throw new MessageException(message);
        }
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    @Override
    public void writeTo(final OutputStream destination) throws IOException {
        // The (int) cast keeps the low 32 bits, so 4294967295 becomes the int -1, whose 32 bits
        // are all ones; every in-range value keeps its bit pattern in four bytes.
        destination.write(ByteUtils.intToBytes((int) value, 4, true));
    }

    public static BoundedUInt32Block read(final InputStream source, final LogContext context) throws IOException, StatusException {
        // DataInputStream.readFully either fills all four bytes or throws EOFException, which the
        // catch turns into a logged StatusException; any other IOException propagates unchanged.
        final DataInputStream wrapped = new DataInputStream(source);
        final byte[] size = new byte[4];
        try {
            wrapped.readFully(size);
        }
        catch (final EOFException e) {
            final String message = MESSAGES[2];
            log.log(ErrorCode.EC_F2_052, MESSAGES[1] + message, context);
            throw new StatusException(message);
        }
        // Masking with 0xffffffffL keeps only the low 32 bits, so the result lies between 0 and
        // MAX_UINT32 whatever sign toLong produces.
        final long value = ByteUtils.toLong(ByteUtils.subArray(size, 0, size.length), true) & 0xffffffffL;
        try {
            // The constructor re-checks the range, and any MessageException is converted into the
            // StatusException this method declares.
            return new BoundedUInt32Block(value, context);
        } catch (final MessageException e) {
            ExceptionHelper.throwAsStatusException(e);
            // The method must still end in a return or a throw on this path to compile, which is
            // why an explicit RuntimeException follows.
            throw new RuntimeException(MESSAGES[0]);
        }
    }

    // Strings are kept XOR-masked with a five-step key and unmasked on class load
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            final int mask;
            switch (idx % 5) {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 108;
                    break;
                case 3:
                    mask = 127;
                    break;
                default:
                    mask = 89;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * This field is initialized after MESSAGES in declaration order; decode never uses it, so the
     * message strings can be built first.
     */
    private static Logger log = LoggerFactory.getInstance();
}
