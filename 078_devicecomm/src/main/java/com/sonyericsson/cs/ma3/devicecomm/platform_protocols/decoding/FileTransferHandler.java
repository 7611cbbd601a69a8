/*
 * Carries out file-store operations on a device channel: existence check, size query, upload,
 * removal and close. Each operation except upload sends one request through a new MessageEncoder
 * on the stored Channel. Upload opens an output stream from the encoder and copies the input in
 * chunks bounded by the channel's maximum packet size through the packet's wrapper stream. Only
 * after that does it read one reply and check it. Both exists and writeChunks change behaviour
 * when the static ChunkedStreamHandler.verbose flag is set, and all log text comes from the
 * MESSAGES table decoded by the static initializer.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.decoding;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOFailureException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ModeFlags;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.UnsupportedStore;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Channel;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.BufferSizes;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.MessageDecoder;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.MessageEncoder;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.CreateFolderRequest;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.DurationRequest;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.EmptyMessage35;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.NamedLongPacket;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.TextMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.BoundedUInt32Block;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.TimedMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File transfer handler working over a channel.
 */
public class FileTransferHandler extends UnsupportedStore {
    /**
     * Shared by all instances; the static initializer assigns it after MESSAGES is filled.
     */
    private static Logger logger;
    /**
     * Every operation of this instance sends over this channel, and writeChunks also reads its
     * maximum packet size.
     */
    private Channel session;
    /**
     * Indexed by position in the encoded array, so each index used below must stay within its
     * length.
     */
    private static final String[] MESSAGES;

    // Log and error messages are kept encoded and decoded once when the class loads.
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        MESSAGES = decoded;
        logger = LoggerFactory.getLogger();
    }

    /**
     * Uses the same position-modulo-5 XOR scheme as DataChunkHandler.decode but with masks 112,
     * 94, 31, 30 and 75; for example index 9 gives 9 % 5 = 4 and uses mask 75.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 112;
                    break;
                case 1:
                    mask = 94;
                    break;
                case 2:
                    mask = 31;
                    break;
                case 3:
                    mask = 30;
                    break;
                default:
                    mask = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Ctor.
     * @param session The session
     */
    public FileTransferHandler(Channel session) {
        this.session = session;
    }

    /**
     * Returns true if the file request completes normally and false if it fails with a
     * CodedException whose code is 0; any other code is rethrown. With
     * ChunkedStreamHandler.verbose set, code 0 is rethrown as well, so the method then either
     * returns true or throws. Other exception types pass through unchanged.
     */
    @Override
    public boolean exists(String path, long timeoutMs, LogContext parent) throws IOWrapperException, FlaggedException, StatusException, CodedException, BaseException {
        logger.debug(MESSAGES[15] + path + MESSAGES[14], parent);

        boolean toReturn;
        try {
            requestFile(path, timeoutMs, parent);
            toReturn = true;
        }
        catch (CodedException e) {
            if (e.getCode() == 0) {
                toReturn = false;

                if (ChunkedStreamHandler.verbose) {
                    throw e;
                }
            }
            else {
                throw e;
            }
        }
        logger.debug(MESSAGES[13] + toReturn, parent);
        return toReturn;
    }

    /**
     * Sends a DurationRequest for path and returns the value of the reply as a long; a reply of
     * any other type makes the cast throw ClassCastException.
     */
    @Override
    public long size(String path, long timeoutMs, LogContext parent) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException {
        logger.debug(MESSAGES[18], parent);

        MessageEncoder encoder = new MessageEncoder(session);
        BoundedUInt32Block response = (BoundedUInt32Block) encoder.sendAndReceive(new DurationRequest(path), timeoutMs, parent);
        long toReturn = response.getValue();

        logger.debug(MESSAGES[17] + toReturn + MESSAGES[16], parent);
        return toReturn;
    }

    /**
     * The packet is built first because its type is needed to open the stream. writeChunks then
     * writes every chunk and closes the wrapper stream, and only after that is a reader created
     * and the single reply checked against the packet type. requestedChunkSize sizes the encoder
     * stream and the reader, while the data chunks follow the channel's packet size.
     */
    @Override
    public void upload(String path, ModeFlags bitMask, long fileLength, InputStream content, long requestedChunkSize, LogContext parent)
            throws IOFailureException, IOWrapperException, FlaggedException, CodedException, StatusException, BaseException, WrapperException {
        logger.debug(MESSAGES[7] + path + "", parent);

        final MessageEncoder encoder = new MessageEncoder(session);
        final NamedLongPacket pkt;
        try {
            pkt = new NamedLongPacket(path, bitMask, fileLength, parent);
        }
        catch (final MessageException e) {
            ExceptionHelper.throwAsStatusException(e);
            throw new RuntimeException(MESSAGES[4]);
        }

        OutputStream stream = encoder.openStream(pkt.getType(), requestedChunkSize, parent);
        writeChunks(content, pkt, stream, parent);
        MessageEncoder.checkResponse(MessageDecoder.read(encoder.createReader(requestedChunkSize, parent), parent),
            pkt.getType(), parent);
        logger.debug(MESSAGES[8], parent);
    }

    /**
     * Copies exactly pkt.getSize() bytes from content into the packet's wrapper stream, in chunks
     * no larger than the channel-derived chunk size, then closes the wrapper. For example, a
     * 2500-byte file with a chunk size of 1000 is written as 1000, 1000 and 500 bytes; bytesLeft
     * then reaches 0 and the stream is closed. A short read from content raises IOFailureException
     * before that chunk is written.
     */
    private void writeChunks(InputStream content, NamedLongPacket pkt, OutputStream stream, LogContext parent)
            throws IOWrapperException, StatusException, FlaggedException, IOFailureException, CodedException {
        boolean hack = ChunkedStreamHandler.verbose;

        OutputStream outStream;
        try {
            // Data always goes through the packet's wrapper rather than straight into stream, and
            // it is the wrapper that gets closed.
            outStream = pkt.wrap(stream);
        }
        catch (final IOException e) {
            ExceptionHelper.throwAsIOFailureException(e);
            throw new RuntimeException(MESSAGES[4]);
        }

        final int packetSize = BufferSizes.maxChunkSize(session.getMaxPacketSize());
        long bytesLeft = pkt.getSize();
        // With the flag set, the first chunk is written before the remaining size is checked.
        boolean checkRemaining = !hack;

        // The loop alternates between a remaining-size check and a chunk write. With the verbose
        // flag set, the first pass skips the check, so a zero-length file still goes through one
        // write pass with an empty array before the stream is closed.
        while (true) {
            if (checkRemaining) {
                if (bytesLeft <= 0) {
                    try {
                        outStream.close();
                    }
                    catch (IOException ex) {
                        ExceptionHelper.throwAsIOFailureException(ex);
                    }

                    return;
                }
                // Reached only while bytes remain; clearing the flag and continuing sends control
                // to the write part.
                checkRemaining = false;
                continue;
            }

            int chunkSize = packetSize;
            // The cast cannot overflow because in this branch bytesLeft is smaller than chunkSize,
            // which is an int.
            if (chunkSize > bytesLeft) {
                chunkSize = (int) bytesLeft;
            }

            final byte[] data = new byte[chunkSize];
            final int bytesRead;
            try {
                bytesRead = ByteUtils.readFully(content, data);
            }
            catch (final IOException e) {
                ExceptionHelper.throwAsIOFailureException(e);
                throw new RuntimeException(MESSAGES[4]);
            }

            // A count below data.length means content ran out before the size declared in the
            // packet.
            if (bytesRead != data.length) {
                String msg = MESSAGES[5];
                logger.error(ErrorCode.EC_F2_007, MESSAGES[6] + msg, parent);
                throw new IOFailureException(msg);
            }

            try {
                outStream.write(data);
            }
            catch (IOException ex) {
                ExceptionHelper.throwAsIOFailureException(ex);
            }

            bytesLeft -= chunkSize;
            checkRemaining = true;
        }
    }

    /**
     * Sends a CreateFolderRequest for path and waits for the reply, which is discarded; a failure
     * shows up only as an exception from sendAndReceive.
     */
    @Override
    public void remove(String path, long timeout, LogContext parent) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException {
        logger.debug(MESSAGES[12] + path + MESSAGES[0], parent);
        new MessageEncoder(session).sendAndReceive(new CreateFolderRequest(path), timeout, parent);
        logger.debug(MESSAGES[11], parent);
    }

    /**
     * Sends a TextMessage naming the file and casts the reply to TimedMessage. exists ignores the
     * returned value and depends only on whether this call throws; a reply of another type raises
     * ClassCastException, which exists does not catch.
     */
    private TimedMessage requestFile(String fileName, long timeoutMs, LogContext parent) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException {
        logger.debug(MESSAGES[1] + fileName + MESSAGES[0], parent);
        Response response = new MessageEncoder(session).sendAndReceive(new TextMessage(fileName), timeoutMs, parent);
        logger.debug(MESSAGES[2] + fileName + MESSAGES[3] + response, parent);
        return (TimedMessage) response;
    }

    /**
     * Sends an EmptyMessage35 and waits for its reply; the stored channel itself is neither closed
     * nor cleared here.
     */
    @Override
    public void close(long timeoutMs, LogContext parent) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException {
        logger.debug(MESSAGES[9], parent);
        new MessageEncoder(session).sendAndReceive(new EmptyMessage35(), timeoutMs, parent);
        logger.debug(MESSAGES[10], parent);
    }

}
