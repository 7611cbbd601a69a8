/*
 * Sends the content of an input stream over a stream channel, then finishes the exchange on a
 * control channel. receive runs four stages in a fixed order. First a leading payload read with
 * StreamReader, then the rest of the stream in chunks sized to the stream channel's packet limit.
 * Next a byte count taken from the inverted channel is passed to the control channel, and last a
 * capability request is sent whose reply can set the types a RetryProtocol control channel allows.
 * After each packet sent on the stream channel, verifyResponse reads one reply and throws unless
 * it is an AbortRequest reporting success, so a failure stops every later stage.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.decoding;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer.decoding.stream.Counter;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3.StreamReader;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Channel;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer.frames.Packet;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.RetryProtocol;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.MessageEncoder;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message.AbortRequest;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message.DataPacket;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message.DataPayload;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message.EmptyPayload;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message.ErrorResponse;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message.PayloadFormat;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.EmptyMessage3;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.CapabilityFlags;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOFailureException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.StreamReceiver;

import java.io.IOException;
import java.io.InputStream;

/**
 * Transfers the content of a stream over a channel in chunks.
 */
public class DataReceiver implements StreamReceiver {

    /**
     * Shared by all instances and assigned in the static block only after the string table has
     * been built.
     */
    private static Logger logger;
    private Channel streamChannel;
    private Channel controlChannel;
    /**
     * Source of the byte count that updateTracker forwards to the control channel.
     */
    private Channel invertedChannel;
    /**
     * Log texts looked up by index; filled once in the static block from decode and not written
     * anywhere else in this class.
     */
    private static final String[] strings;

    static {
        String[] masked = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // Same length as the masked table, so each index used by the log calls maps to exactly one
        // decoded entry.
        strings = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            strings[i] = decode(masked[i]);
        }
        logger = LoggerFactory.getLogger();
    }

    /**
     * Reverses the XOR masking of the string table.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the character's position modulo five, so a character at
            // position 7 uses the same key as the one at position 2.
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor that takes channels we need.
     *
     * @param streamChannel stream channel
     * @param controlChannel control channel
     * @param invertedChannel the channel the transferred count is taken from
     */
    public DataReceiver(
        Channel streamChannel,
        Channel controlChannel,
        Channel invertedChannel) {
        this.streamChannel = streamChannel;
        this.controlChannel = controlChannel;
        this.invertedChannel = invertedChannel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void receive(InputStream input, long size, long time, LogContext context) throws
        IOFailureException,
        StatusException,
        CodedException,
        IOWrapperException,
        WrapperException,
        FlaggedException,
        BaseException {

        logger.debug(strings[1], context);

        // The leading payload must be acknowledged before any chunk is sent, and the count and
        // capability steps run only after the end chunk has been verified.
        readPayload(input, time, context);
        readChunks(input, time, context);
        updateTracker(time, context);

        sendRequest(time, context);

        logger.debug(strings[0], context);
    }

    /**
     * Reads the leading payload from the stream, sends it and checks the response.
     */
    private void readPayload(InputStream input, long time, LogContext context)
        throws IOWrapperException,
        WrapperException,
        StatusException,
        CodedException,
        FlaggedException {
        byte[] payloadData;
        try {
            // StreamReader consumes the leading part of the stream, so readChunks continues from
            // the first byte after it.
            payloadData = StreamReader.read(input, context);
        } catch (MessageException me) {
            ExceptionHelper.throwAsStatusException(me);
            // Reached only if the helper returns instead of throwing; it also lets payloadData
            // count as assigned for the code below.
            throw new RuntimeException(strings[3]);
        }
        logger.debug(strings[2], context);

        DataPacket dataPacket = new DataPacket(payloadData);
        streamChannel.send(dataPacket, time, context);

        verifyResponse(time, context);

        logger.debug(strings[4], context);
    }

    /**
     * Reads one chunk ahead, so each chunk can be sent as data or as the end marker. With a buffer
     * size of 100 and 250 bytes left, the passes read 100, 100, 50 and 0 bytes and send
     * DataPayload(100), DataPayload(100) and then EmptyPayload(50). An empty stream still sends
     * one EmptyPayload holding a zero-length chunk.
     */
    private void readChunks(InputStream input, long time, LogContext context) throws
        IOFailureException,
        StatusException,
        CodedException,
        IOWrapperException,
        FlaggedException {

        logger.debug(strings[17], context);

        byte[] lastChunk;
        byte[] newChunk = null;
        boolean foundEndChunk = false;

        while (!foundEndChunk) {

            // a chunk is held back until the next read shows whether it is the last one;
            // the last chunk is sent as the end chunk
            lastChunk = newChunk;

            // A new array is needed on each pass because lastChunk still refers to the previous
            // one.
            newChunk = new byte[getBufferSize()];
            int readLength;
            try {
                readLength = ByteUtils.readFully(input, newChunk);
            } catch (IOException ex) {
                ExceptionHelper.throwAsIOFailureException(ex);
                throw new RuntimeException(strings[3]);
            }
            // A short read is copied into an array of exactly readLength bytes, so the payload
            // carries no unused buffer bytes. A zero-length result is what ends the loop.
            if (readLength != getBufferSize()) {
                byte[] shortChunk = new byte[readLength];
                System.arraycopy(newChunk, 0, shortChunk, 0, readLength);
                newChunk = shortChunk;
            }

            // On the first pass nothing is held back yet, so there is nothing to send.
            if (lastChunk == null) {
                continue;
            }

            PayloadFormat nextPayload;
            if (newChunk.length > 0) {
                nextPayload = new DataPayload(lastChunk);
                logger.debug(strings[16], context);
            } else {
                nextPayload = new EmptyPayload(lastChunk);
                logger.debug(strings[15], context);
                foundEndChunk = true;
            }

            // Every chunk waits for its acknowledgement before the next read, so at most one
            // packet is unconfirmed at a time.
            streamChannel.send(nextPayload, time, context);

            verifyResponse(time, context);
        }

        logger.debug(strings[18], context);
    }

    /**
     * Largest payload that fits one stream-channel packet, recomputed from the channel's current
     * maximum packet size on each call.
     */
    int getBufferSize() {
        return PayloadFormat.maxPayloadSize(streamChannel.getMaxPacketSize());
    }

    /**
     * Reads exactly one packet. It returns normally only for an AbortRequest whose isOk is true.
     * An ErrorResponse or a failed AbortRequest throws CodedException, and any other packet type
     * throws StatusException.
     */
    private void verifyResponse(long time, LogContext context)
        throws StatusException,
        CodedException,
        IOWrapperException,
        FlaggedException {
        logger.debug(strings[5], context);

        Packet response = streamChannel.receive(time, context);

        if (response instanceof ErrorResponse) {
            String errorMessage = strings[9] + response.toString();
            logger.error(ErrorCode.EC_F2_00C, errorMessage, context);
            throw new CodedException(response.toString());

        } else if (response instanceof AbortRequest) {
            if (((AbortRequest) response).isOk()) {
                logger.debug(strings[6], context);

            } else {
                // A failed status is followed by an error response that explains it.
                ErrorResponse errorResponse = getErrorResponse(time, context);
                String errorMessage = strings[8] + errorResponse;
                logger.error(ErrorCode.EC_F2_00E, errorMessage, context);
                throw new CodedException(errorMessage);
            }

        } else {
            // Unrecognized response:
            String className = response.getClass().getName();
            String errorMessage = strings[7] + className;
            logger.error(ErrorCode.EC_F2_00D, strings[10] + errorMessage, context);
            throw new StatusException(errorMessage);
        }
    }

    /**
     * Reads the packet that follows a failed status. Anything other than an ErrorResponse throws
     * StatusException naming the received class.
     */
    private ErrorResponse getErrorResponse(long time, LogContext context) throws
        StatusException,
        IOWrapperException,
        FlaggedException {
        logger.info(strings[14], context);
        Packet response = streamChannel.receive(time, context);

        if (response instanceof ErrorResponse) {
            return (ErrorResponse) response;
        }

        String errorMessage = strings[13] + response.getClass().getName();
        logger.error(ErrorCode.EC_F2_011, errorMessage, context);
        throw new StatusException(errorMessage);
    }

    private void updateTracker(long time, LogContext context)
        throws StatusException,
        IOWrapperException,
        FlaggedException {
        Counter invertedChannelCounter = new Counter(invertedChannel);
        // The count comes from the inverted channel, not from the number of bytes this class has
        // sent.
        int numberOfBytesReceived = invertedChannelCounter.count(time, context);

        controlChannel.sendCount(numberOfBytesReceived, context);
    }

    private void sendRequest(long time, LogContext context)
        throws StatusException,
        CodedException,
        IOWrapperException,
        FlaggedException,
        BaseException {
        MessageEncoder streamEncoder = new MessageEncoder(controlChannel);
        logger.info(strings[11], context);
        // The reply is cast to CapabilityFlags, so a reply of any other type ends the call with a
        // ClassCastException.
        CapabilityFlags responsePayload = (CapabilityFlags) streamEncoder.sendAndReceive(new EmptyMessage3(), time, context);

        // Only a control channel that is a RetryProtocol takes the returned flags. With any other
        // channel the flags are just logged.
        if (controlChannel instanceof RetryProtocol) {
            ((RetryProtocol) controlChannel).setAllowedTypes(responsePayload.getFlags());
        }
        logger.info(strings[12] + responsePayload, context);
    }

}
