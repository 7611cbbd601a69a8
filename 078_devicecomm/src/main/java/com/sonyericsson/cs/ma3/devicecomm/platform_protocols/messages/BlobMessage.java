/*
 * Models a response whose body is a DumpChunk. writeTo puts it on the wire as an offset, a payload
 * length and then that many payload bytes, and read parses the same layout back. read takes both
 * numbers, caps the length at Integer.MAX_VALUE and gathers the bytes through readPayload. It then
 * requires the stream to end and builds the message through the constructor, so parsed and
 * hand-built messages pass the same offset range check. Error texts come from STRINGS, filled once
 * in the static block by decode using keys from keyAt.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import java.io.ByteArrayOutputStream;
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
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.dump.DumpChunk;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

/**
 * Message carrying a {@link DumpChunk}: its offset followed by the length and bytes of its payload.
 */
public class BlobMessage extends Response implements Writable {
    /**
     * Payload of the message.
     */
    private DumpChunk payload;

    /**
     * Shared by all instances and assigned in the static block only after STRINGS has been filled.
     */
    private static Logger logger;

    /**
     * read and the constructor pick texts by array position, so reordering the encoded array
     * changes which text each error reports.
     */
    private static final String[] STRINGS;

    static {
        // Messages are stored XOR-encoded and decoded once when the class is loaded.
        final String[] encoded = { "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
        logger = LoggerFactory.getLogger();
    }

    /**
     * Each character is XORed with the key for its position and the result is interned, so equal
     * decoded texts share one String instance.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * The key cycles every five positions, so characters 0 and 5 are XORed with the same value.
     */
    private static int keyAt(final int index) {
        switch (index % 5) {
        case 0:
            return 31;
        case 1:
            return 109;
        case 2:
            return 118;
        case 3:
            return 89;
        default:
            return 17;
        }
    }

    /**
     * @see Response#Response(int, boolean)
     */
    public BlobMessage(final DumpChunk payload, final LogContext context) throws MessageException {
        super(65, false);

        // Offsets from 0 to MAX_UNSIGNED_INT are accepted. Anything else is logged with EC_F2_04C
        // and rejected before the field is set, so no instance holds an out-of-range offset.
        if (payload.getOffset() < 0 || payload.getOffset() > MAX_UNSIGNED_INT) {
            final String message = STRINGS[0] + payload;
            final String template = STRINGS[1] + message;

            logger.log(ErrorCode.EC_F2_04C, template, context);
            throw new MessageException(message);
        }

        this.payload = payload;
    }

    public DumpChunk getPayload() {
        return payload;
    }

    /**
     * @param in
     *            To-be {@link BlobMessage}. The given stream is left open.
     * @return Resulting {@link BlobMessage}.
     * @throws StatusException
     *             When the structure of the {@link BlobMessage} is invalid.
     * @throws IOException
     *             When reading from the stream fails.
     */
    public static BlobMessage read(final InputStream in, final LogContext context) throws StatusException, IOException {
        final long offset = readUnsignedInt(in, context);
        final long payloadLength = readUnsignedInt(in, context);

        // The bytes are collected into one Java array, whose length is an int, so larger declared
        // lengths are refused before any payload is read.
        if (payloadLength > Integer.MAX_VALUE) {
            final String message = STRINGS[3];

            logger.log(ErrorCode.EC_F2_04D, STRINGS[1] + message, context);

            throw new StatusException(message);
        }

        final byte[] payload = readPayload(in, payloadLength);

        final long bytesRead = payload.length;

        // readPayload stops at end of stream, so a short body shows up here. For example, a
        // declared length of 100 with only 60 bytes left gives 60 != 100 and a StatusException.
        if (bytesRead != payloadLength) {
            final String message = STRINGS[3];

            logger.log(ErrorCode.EC_F2_04D, STRINGS[1] + message, context);

            throw new StatusException(message);
        }

        // Any byte after the payload counts as trailing data and fails the parse. This read
        // consumes that byte.
        if (in.read() != -1) {
            final String message = STRINGS[2];

            logger.log(ErrorCode.EC_F2_04E, STRINGS[1] + message, context);

            throw new StatusException(message);
        }

        // A constructor rejection is rethrown through ExceptionHelper as a status error. The
        // RuntimeException after it ends that path, so the method needs no return there.
        try {
            return new BlobMessage(new DumpChunk(offset, payload), context);
        } catch (MessageException shouldNotHappen) {
            ExceptionHelper.throwAsStatusException(shouldNotHappen);
            throw new RuntimeException(STRINGS[4]);
        }
    }

    /**
     * Reads at most 8192 bytes per call until length is reached or the stream ends. With length
     * 20000 and full reads the calls take 8192, 8192 and 3616 bytes. Length 0 skips the loop and
     * returns an empty array.
     */
    private static byte[] readPayload(final InputStream in, final long length) throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final byte[] chunk = new byte[8192];
        long remaining = length;
        while (remaining > 0) {
            // The cast cannot overflow because the minimum is never above 8192.
            final int count = in.read(chunk, 0, (int) Math.min(chunk.length, remaining));
            if (count == -1) {
                break;
            }
            buffer.write(chunk, 0, count);
            remaining -= count;
        }
        return buffer.toByteArray();
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        // The int cast keeps the low 32 bits, so offset 4294967295 becomes -1 and still carries
        // the same bit pattern.
        out.write(ByteUtils.intToBytes((int) payload.getOffset(), 4, true));
        out.write(ByteUtils.intToBytes(payload.getPayload().length, 4, true));
        out.write(payload.getPayload());
    }

    /**
     * 4294967295, the largest value an unsigned 32-bit field holds.
     */
    public static final long MAX_UNSIGNED_INT = (1L << 32) - 1;
}
