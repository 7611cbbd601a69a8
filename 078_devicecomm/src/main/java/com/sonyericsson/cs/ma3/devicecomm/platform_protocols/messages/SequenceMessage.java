/*
 * Represents a response holding an offset, a size, an index and a type byte. writeTo serializes it
 * as two four-byte numbers followed by one byte each for index and type. read parses the same
 * layout, requires the stream to end after the type byte and hands the values to the constructor.
 * The constructor checks each field in turn and logs a distinct error code for the first one out
 * of range. Error texts come from STRINGS, decoded once at class load by decode with keys from
 * keyAt, and the logger is set up in the same static block.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

/**
 * <p>
 * Message carrying an offset, a size, an 8-bit index and a type.
 * </p>
 */
public class SequenceMessage extends Response implements Writable {
    /**
     * Held as long so that values up to 4294967295 fit without turning negative.
     */
    private long offset;
    private long size;
    /**
     * Between 0 and MAX_INDEX once construction succeeds.
     */
    private int index;
    private byte type;

    private static Logger logger;

    /**
     * Texts are chosen by array position in read and the constructor, so reordering the encoded
     * array changes the reported messages.
     */
    private static final String[] STRINGS;

    static {
        // Messages are stored XOR-encoded and decoded once when the class is loaded.
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int position = 0; position < encoded.length; position++) {
            STRINGS[position] = decode(encoded[position]);
        }
        logger = LoggerFactory.getLogger();
    }

    /**
     * XORs each character with the key for its position and interns the result.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int position = 0;
        while (position < chars.length) {
            chars[position] = (char) (chars[position] ^ keyAt(position));
            position++;
        }
        return new String(chars).intern();
    }

    /**
     * The key repeats every five positions, so positions 2 and 7 share a key.
     */
    private static int keyAt(final int position) {
        switch (position % 5) {
        case 0:
            return 59;
        case 1:
            return 21;
        case 2:
            return 102;
        case 3:
            return 27;
        default:
            return 119;
        }
    }

    /**
     * @see Response#Response(int, boolean)
     */
    public SequenceMessage(final long offset, final long size, final int index, final byte type, final LogContext context)
            throws MessageException {
        super(60, false);

        // Offset must be in 0..MAX_SEQUENCE. Otherwise EC_F2_025 is logged and construction fails
        // before any field is set.
        if (offset < 0 || offset > MAX_SEQUENCE) {
            final String message = STRINGS[7] + offset;
            logger.log(ErrorCode.EC_F2_025, message, context);
            throw new MessageException(message);
        }
        // Size must be in 0..MAX_SEQUENCE. Otherwise EC_F2_026 is logged and construction fails.
        if (size < 0 || size > MAX_SEQUENCE) {
            final String message = STRINGS[6] + size;
            logger.log(ErrorCode.EC_F2_026, message, context);
            throw new MessageException(message);
        }
        // Index must fit in 8 bits. For example, 256 is rejected with EC_F2_027.
        if (index < 0 || index > MAX_INDEX) {
            final String message = STRINGS[9] + index;
            logger.log(ErrorCode.EC_F2_027, message, context);
            throw new MessageException(message);
        }
        if (type != TYPE_TWO && type > TYPE_ONE) {
            final String message = STRINGS[5] + type
                    + STRINGS[8] + TYPE_TWO + STRINGS[4] + TYPE_ONE;
            logger.log(ErrorCode.EC_F2_028, message, context);
            throw new MessageException(message);
        }

        // Fields are assigned only after every check passes, so a failed construction leaves no
        // partially filled instance.
        this.offset = offset;
        this.size = size;
        this.index = index;
        this.type = type;
    }

    public long getOffset() {
        return offset;
    }

    public long getSize() {
        return size;
    }

    public int getIndex() {
        return index;
    }

    public byte getTypeByte() {
        return type;
    }

    /**
     * @param in
     *            To-be {@link SequenceMessage}. The given stream is left open.
     * @return Resulting {@link SequenceMessage}.
     * @throws StatusException
     *             When the structure of the {@link SequenceMessage} is invalid.
     * @throws IOException
     *             When reading from the stream fails.
     */
    public static SequenceMessage read(final InputStream in, final LogContext context) throws StatusException, IOException {
        final long offset = readUnsignedInt(in, context);
        final long size = readUnsignedInt(in, context);
        // InputStream.read returns -1 at end of stream and 0..255 otherwise.
        final int rawIndex = in.read();

        // The stream ended right after the two numbers, with no index byte.
        if (rawIndex == -1) {
            final String message = STRINGS[2];
            logger.log(ErrorCode.EC_F2_029, message, context);
            throw new StatusException(message);
        }

        // After the -1 check the mask leaves 0..255 unchanged.
        final int index = rawIndex & 0xFF;

        final int rawType = in.read();

        if (rawType == -1) {
            final String message = STRINGS[3];
            logger.log(ErrorCode.EC_F2_02A, message, context);
            throw new StatusException(message);
        }

        // The byte cast maps values above 127 to negatives, so 200 becomes -56. writeTo sends the
        // same 8 bits back out.
        final byte type = (byte) (rawType & 0xFF);

        // Any byte after the type byte counts as trailing data and fails the parse. This read
        // consumes that byte.
        if (in.read() != -1) {
            final String message = STRINGS[1];
            logger.log(ErrorCode.EC_F2_02B, message, context);
            throw new StatusException(message);
        }

        // A constructor rejection is rethrown as a status error. The RuntimeException that follows
        // ends the path without needing a return value.
        try {
            return new SequenceMessage(offset, size, index, type, context);
        } catch (MessageException shouldNotHappen) {
            ExceptionHelper.throwAsStatusException(shouldNotHappen);
            throw new RuntimeException(STRINGS[0]);
        }
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        // The int casts keep the low 32 bits, so 4294967295 becomes -1 with an unchanged bit
        // pattern.
        out.write(ByteUtils.intToBytes((int) offset, 4, true));
        out.write(ByteUtils.intToBytes((int) size, 4, true));
        // OutputStream.write(int) writes only the low 8 bits, so index 255 goes out as the single
        // byte 0xFF.
        out.write(index);
        // The byte widens to int but its low 8 bits are kept, so -56 is written as 200.
        out.write(type);
    }

    public static final byte TYPE_ONE = 1;

    public static final byte TYPE_TWO = 2;

    /**
     * {@link #index} is restricted to 8 bits.
     */
    public static final int MAX_INDEX = 255;

    /**
     * 4294967295, the largest unsigned 32-bit value.
     */
    public static final long MAX_UNSIGNED_INT = (1L << 32) - 1;

    /**
     * Limit for {@link #offset} and {@link #size}.
     */
    public static final long MAX_SEQUENCE = MAX_UNSIGNED_INT;
}
