/*
 * Sends a simlock object over a Connection in a fixed order: the block from BlockReader.readBlock
 * as a DataMessage, then each data chunk of the stream, then an EndMessage. Each chunk is an
 * 8-byte header (offset, length) followed by that many bytes. A RangeMessage2 goes out for the
 * first chunk and whenever a chunk does not start where the previous one ended; the bytes travel
 * through a ListMessage on command stream 15. Progress carries the next expected offset between
 * chunks. transfer sets the session field that every other method uses, so it must be the entry
 * point.
 */
package com.sonyericsson.cs.device.io.a2.protocol.simlock;

import com.sonyericsson.cs.device.io.a2.protocol.base.BufferLimits;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.DataMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.EndMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.ListMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.RangeMessage2;
import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.commands.Connection;
import com.sonyericsson.cs.device.io.a2.protocol.commands.FrameSession;
import com.sonyericsson.cs.device.io.a2.protocol.commands.MessageReader;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class to transfer Simlock object to a2
 *
 *
 */
public class ObjectTransfer {

    private static final String[] strings;

    static {
        // Decoded at class load; the code reads indexes up to 9, so ten entries are needed.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    private final static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Reassigned on each transfer call; every FrameSession created afterwards wraps it.
     */
    private Connection session;

    public void transfer(Connection theSession, InputStream inputStream, long requestToken) throws IOException {

        session = theSession;

        logger.debug(strings[7]);
        handleBlock(inputStream, requestToken);
        processChunks(inputStream, requestToken);

        sendEnd(requestToken);
        logger.debug(strings[6]);
    }

    private void handleBlock(InputStream inputStream, long requestToken) throws IOException {

        byte[] simlockBlock = BlockReader.readBlock(inputStream);
        logger.debug(strings[0]);

        DataMessage dataMessage = new DataMessage(simlockBlock);
        FrameSession frameSession = new FrameSession(session);
        frameSession.exchange(dataMessage, requestToken);
        logger.debug(strings[1]);
    }

    private void processChunks(InputStream inputStream, long requestToken) throws IOException {
        // Always 0. The first chunk is read with firstBlock true, so its range is sent whatever
        // its offset.
        long startOffset = new Progress(true, 0).getOffset();

        Progress progress = readChunk(inputStream, requestToken, startOffset, true);

        // chunks follow until a header with zero length or the end of the stream
        while (progress.getHasMore()) {
            progress = readChunk(inputStream, requestToken, progress.getOffset(), false);
        }
    }

    private Progress readChunk(InputStream inputStream, long requestToken, long previousOffset, boolean firstBlock)
                    throws IOException {
        Segment segment = readChunkHeader(inputStream, requestToken, previousOffset, firstBlock);
        // A zero length stops processChunks and keeps the previous offset.
        if (segment.getLength() == 0) {
            return new Progress(false, previousOffset);
        }

        copyData(inputStream, segment.getLength(), requestToken);

        // Example: offset 0x100 with length 0x40 gives 0x140, so a next header starting at 0x140
        // needs no new range message.
        return new Progress(true, segment.getOffset() + segment.getLength());
    }

    private Segment readChunkHeader(InputStream inputStream, long requestToken, long previousOffset,
                    boolean firstBlock) throws IOException {
        byte[] offsetArray = new byte[4];
        int datum1 = StreamUtils.fillArray(inputStream, offsetArray);

        // Fewer than 4 offset bytes, whether a clean end of stream or a partial header, yield a
        // zero-length Segment, which ends the chunk loop.
        if (datum1 != 4) {
            return new Segment(0, 0);
        }

        // The mask reads the four bytes as unsigned, so FF FF FF FF becomes 4294967295 rather than
        // -1.
        long offset = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(offsetArray, 0, offsetArray.length), true)
                        & 0xFFFFFFFFL;

        byte[] lengthArray = new byte[4];
        int datum = StreamUtils.fillArray(inputStream, lengthArray);

        // An offset without its length is a truncated header and aborts the transfer.
        if (datum != 4) {
            String errorMessage = strings[9];
            logger.warn(ErrorCodes.EC_F7_02B, strings[4] + errorMessage);
            throw new LocalIoException(errorMessage);
        }

        long length = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(lengthArray, 0, lengthArray.length), true)
                        & 0xFFFFFFFFL;

        if (logger.isTraceEnabled()) {
            logger.trace(strings[8] + length + "" + offset);
        }

        Segment segment = new Segment(offset, length);

        // Contiguous chunks reuse the range already sent; a gap or a jump announces a new range
        // first.
        if (firstBlock || previousOffset != offset) {
            RangeMessage2 rangeMessage = new RangeMessage2(offset, length);
            FrameSession frameSession = new FrameSession(session);
            frameSession.exchange(rangeMessage, requestToken);
        }

        return segment;
    }

    private void copyData(InputStream inputStream, long lengthLong, long requestToken) throws IOException {
        if (logger.isTraceEnabled()) {
            logger.trace(strings[5] + lengthLong);
        }

        FrameSession frameSession = new FrameSession(session);
        ListMessage listMessage = new ListMessage();
        OutputStream outputStream = listMessage.openOutputStream(frameSession.openCommandStream(15, requestToken));

        // Chunk bytes are sent in pieces no larger than this limit for the connection type.
        int bufferLimit = BufferLimits.getMaxBufferSize(session.getConnectionType());

        while (lengthLong > 0) {
            int tmpBufferLimit = bufferLimit;

            // The cast happens only when lengthLong is below an int limit, so it cannot overflow.
            // Example: 10000 bytes with a 4096 limit go out as 4096, 4096 and 1808.
            if (lengthLong < bufferLimit) {
                tmpBufferLimit = (int) lengthLong;
            }

            byte[] buffer = new byte[tmpBufferLimit];
            long dataSize = StreamUtils.fillArray(inputStream, buffer);

            // A short fill means the input ended inside a chunk.
            if (dataSize != tmpBufferLimit) {
                String errorMessage = strings[3];
                logger.warn(ErrorCodes.EC_F7_02C, strings[4] + errorMessage);
                throw new LocalIoException(errorMessage);
            }

            try {
                outputStream.write(buffer);
            } catch (IOException e) {
                // Write failures on the device side become ChannelException, kept apart from the
                // LocalIoException used for input errors.
                throw new ChannelException(e);
            }

            lengthLong -= buffer.length;
        }

        try {
            // The stream must be closed before the response is read; the reply is then verified
            // against command 15.
            outputStream.close();
        } catch (IOException e) {
            throw new ChannelException(e);
        }
        FrameSession.verifyResponse(MessageReader.read(frameSession.readResponse(requestToken)), 15);
    }

    private void sendEnd(long requestToken) throws IOException {
        logger.debug(strings[2]);

        EndMessage endMessage = new EndMessage();
        FrameSession frameSession = new FrameSession(session);
        // Uses the same requestToken as every earlier message of this transfer.
        frameSession.exchange(endMessage, requestToken);
    }

    /** Undoes the XOR obfuscation of a string constant. */
    private static String decode(String encoded) {
        // Each character is XORed with key[i % 5], so the five values repeat along the string.
        int[] key = { 37, 64, 114, 50, 34 };
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }
}
