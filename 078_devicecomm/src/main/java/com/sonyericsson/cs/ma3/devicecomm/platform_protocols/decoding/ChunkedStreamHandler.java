/*
 * Receives a chunked transfer from an input stream and relays it over a channel in three fixed
 * steps. First a leading payload is read and sent as one binary message. Then chunks are read in a
 * loop: each has an 8-byte header (offset, then length), and its data is copied onto a stream
 * opened on code 15, whose reply is checked before the next header is read. Finally an empty
 * completion message is sent. firstChunk is cleared on the first header and never reset, so a
 * second transfer through the same instance starts as if it were already past its first chunk.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.decoding;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3.StreamReader;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.StreamReceiver;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOFailureException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Channel;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.BufferSizes;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.MessageDecoder;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.MessageEncoder;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.BinaryMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.EmptyMessage16;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.OffsetRangeMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.StreamPacket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ChunkedStreamHandler implements StreamReceiver
{
    public static boolean verbose = false;

    /**
     * Log and exception texts looked up by index; filled once by the static block below.
     */
    private static final String[] STRINGS;

    private static final Logger logger;

    static
    {
        // Entries are unmasked in order, so index i of STRINGS always comes from index i here.
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            decoded[i] = decode(encoded[i]);
        }
        STRINGS = decoded;
        logger = LoggerFactory.getLogger();
    }

    /**
     * Every MessageEncoder in this handler is built on this channel, and its maximum packet size
     * sets how large each piece of chunk data is.
     */
    private final Channel context;

    /**
     * Stays true until the first chunk header has been read; until then every header sends an
     * offset request, even when resumable is set.
     */
    private boolean firstChunk = true;

    /**
     * When true, a chunk that starts exactly where the previous one ended is streamed without a
     * new offset request.
     */
    private final boolean resumable;

    /**
     * Creates a handler that does not resume transfers.
     *
     * @param context - The context to use
     */
    public ChunkedStreamHandler(final Channel context)
    {
        this.context = context;
        this.resumable = false;
    }

    /**
     * Creates a handler that may resume a transfer; with {@link #resumable} set to false this behaves
     * the same way as {@link #ChunkedStreamHandler(Channel)}.
     *
     * @param context - The context to use
     * @param resumable - Whether or not we allow resuming transfers
     */
    public ChunkedStreamHandler(final Channel context, final boolean resumable)
    {
        this.context = context;
        this.resumable = resumable;
    }

    // Strings are stored XOR-masked with a five-value key.
    private static String decode(final String value)
    {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() makes equal texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * The steps run in this order, and any exception ends the call at once, so the completion
     * message is sent only after every chunk has been relayed.
     */
    @Override
    public void receive(final InputStream in, final long totalLength, final long requestId, final LogContext lc)
            throws IOFailureException, StatusException, CodedException, IOWrapperException, WrapperException, FlaggedException, BaseException
    {
        logger.info(STRINGS[8], lc);
        readPayload(in, requestId, lc);
        readAllChunks(in, requestId, lc);
        sendCompletion(requestId, lc);
        logger.info(STRINGS[7], lc);
    }

    private void readPayload(final InputStream in, final long requestId, final LogContext lc)
            throws IOWrapperException, WrapperException, StatusException, CodedException, FlaggedException, BaseException
    {
        byte[] payload;
        try
        {
            // Reading the payload consumes it from the stream, so it must happen before the first
            // chunk header is read.
            payload = StreamReader.read(in, lc);
        }
        catch (MessageException e)
        {
            ExceptionHelper.throwAsStatusException(e);
            // Reached only if the helper returns instead of throwing; it also keeps payload from
            // ever being used unassigned.
            throw new RuntimeException(STRINGS[6]);
        }

        logger.info(STRINGS[4], lc);

        BinaryMessage msg = new BinaryMessage(payload);
        MessageEncoder tempEncoder = new MessageEncoder(this.context);
        // This exchange finishes before any chunk is read, so the payload always reaches the
        // channel ahead of the chunk data.
        tempEncoder.sendAndReceive(msg, requestId, lc);

        logger.info(STRINGS[5], lc);
    }

    private void readAllChunks(final InputStream in, final long requestId, final LogContext lc)
            throws WrapperException, StatusException, CodedException, IOWrapperException, IOFailureException, FlaggedException, BaseException
    {
        // The initial true has no effect, because the do-while body runs at least once; position 0
        // is passed to the first header.
        ChunkState state = new ChunkState(true, 0);
        do
        {
            // Each pass receives the end position of the previous chunk. For example, a header
            // with offset 100 and length 50 gives 150 for the next pass.
            state = readChunk(in, requestId, lc, state.getPosition());
        }
        while (state.isContinuing());
    }

    private ChunkState readChunk(final InputStream in, final long requestId, final LogContext lc, final long position)
            throws WrapperException, StatusException, CodedException, IOWrapperException, IOFailureException, FlaggedException, BaseException
    {
        ChunkRange range = readChunkHeader(in, requestId, lc, position);
        // A zero length ends the loop. This covers a header shorter than 4 bytes, which returns
        // (0, 0), and also a real zero-length header, after its offset request has already been
        // sent.
        if (range.getLength() == 0)
        {
            return new ChunkState(false, position);
        }
        writeChunk(in, range.getLength(), requestId, lc);
        // The next position comes from this header's offset, not from the old position. A jump in
        // offsets is therefore accepted, and only the resume check compares them.
        return new ChunkState(true, range.getOffset() + range.getLength());
    }

    private ChunkRange readChunkHeader(final InputStream in, final long requestId, final LogContext lc, final long position)
            throws WrapperException, StatusException, CodedException, IOWrapperException, IOFailureException, FlaggedException, BaseException
    {
        long offset;
        long length;

        try
        {
            byte[] b = new byte[4];
            int readRes = ByteUtils.readFully(in, b);
            // Fewer than 4 bytes, including end of stream, counts as a normal end of chunks;
            // nothing is sent to the channel.
            if (readRes != 4)
            {
                return new ChunkRange(0, 0);
            }
            // Only the low 32 bits are kept, so the offset is unsigned, from 0 to 4294967295;
            // bytes FF FF FF FF give 4294967295 rather than -1.
            offset = ByteUtils.toLong(ByteUtils.subArray(b, 0, b.length), true) & 0xFFFFFFFFL;
            b = new byte[4];
            readRes = ByteUtils.readFully(in, b);
            // Once an offset has been read, a short length field is an error rather than a normal
            // end.
            if (readRes != 4)
            {
                String msg = STRINGS[2];
                logger.error(ErrorCode.EC_F2_013, STRINGS[3] + msg, lc);
                throw new WrapperException(msg);
            }
            length = ByteUtils.toLong(ByteUtils.subArray(b, 0, b.length), true) & 0xFFFFFFFFL;
        }
        catch (final IOException e)
        {
            throw new IOFailureException(e);
        }

        if (logger.isDebugEnabled() == true)
        {
            logger.debug(STRINGS[1] + length + "" + offset, lc);
        }

        ChunkRange range = new ChunkRange(offset, length);

        // When resuming, a chunk starting at the current position needs no new offset request
        if (!this.firstChunk && this.resumable)
        {
            if (position == offset)
            {
                return range;
            }
        }
        else
        {
            // This is the only place the flag is cleared, and it stays false for the rest of this
            // instance's life.
            this.firstChunk = false;
        }

        // The offset request is sent on the first chunk, on every chunk when resumable is false,
        // and for a resumed chunk whose offset differs from position.
        OffsetRangeMessage offsetRange;
        try
        {
            offsetRange = new OffsetRangeMessage(offset, length, lc);
        }
        catch (MessageException e)
        {
            ExceptionHelper.throwAsStatusException(e);
            // Reached only if the helper returns instead of throwing; it keeps offsetRange from
            // ever being used unassigned.
            throw new RuntimeException(STRINGS[0]);
        }

        // The reply to the offset request is handled before the chunk data is streamed.
        new MessageEncoder(this.context).sendAndReceive(offsetRange, requestId, lc);
        return range;
    }

    private void writeChunk(final InputStream in, final long length, final long callId, final LogContext lc) throws IOWrapperException, WrapperException, StatusException,
            CodedException, IOFailureException, FlaggedException, BaseException
    {
        if (logger.isDebugEnabled() == true)
        {
            logger.debug(STRINGS[9] + length, lc);
        }

        MessageEncoder encoder = new MessageEncoder(this.context);
        // The same value 15 is passed to checkResponse at the end of this method, so the two must
        // stay in step.
        final OutputStream out = new StreamPacket().wrap(encoder.openStream(15, callId, lc));

        int maxDataLength = BufferSizes.maxChunkSize(this.context.getMaxPacketSize());
        // Data is copied in pieces of at most maxDataLength. For example, a length of 2.5 ×
        // maxDataLength gives two full pieces and one half piece.
        for (long remaining = length; remaining > 0;)
        {
            byte[] data;
            if (remaining > maxDataLength)
            {
                data = new byte[maxDataLength];
            }
            else
            {
                // The cast cannot overflow, because remaining is at most maxDataLength in this
                // branch.
                data = new byte[(int) remaining];
            }
            int read;
            try
            {
                read = ByteUtils.readFully(in, data);
            }
            catch (IOException e)
            {
                throw new IOFailureException(e);
            }
            // A short read means the input ended before the length given in the header was
            // delivered.
            if (read != data.length)
            {
                String msg = STRINGS[10];
                logger.error(ErrorCode.EC_F2_012, STRINGS[3] + msg, lc);
                throw new WrapperException(msg);
            }
            try
            {
                out.write(data);
            }
            catch (IOException e)
            {
                throw new IOWrapperException(e);
            }
            remaining -= data.length;
        }

        try
        {
            // The stream is closed before its reply is read, so all pieces are written first.
            out.close();
        }
        catch (IOException e)
        {
            throw new IOWrapperException(e);
        }

        // Reads the reply for this call and checks it against code 15; a failed check ends the
        // transfer with an exception before the next header is read.
        MessageEncoder.checkResponse(MessageDecoder.read(encoder.createReader(callId, lc), lc), 15, lc);
    }

    private void sendCompletion(final long requestId, final LogContext lc) throws StatusException, CodedException, IOWrapperException, FlaggedException, BaseException
    {
        // Reached only after the chunk loop has ended without an exception.
        logger.info(STRINGS[11], lc);
        EmptyMessage16 msg = new EmptyMessage16();
        new MessageEncoder(this.context).sendAndReceive(msg, requestId, lc);
    }
}
