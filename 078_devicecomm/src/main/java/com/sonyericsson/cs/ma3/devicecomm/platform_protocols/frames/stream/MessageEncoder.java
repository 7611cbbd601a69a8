/*
 * Sends a request over a Channel and reads the reply back as a Response, checking that the reply
 * is acceptable. Writing and reading share the same Channel and sequence value. openStream wraps
 * the channel in a FrameOutputStream whose header comes from a type and subtype, and createReader
 * wraps it in a FrameInputStream that MessageDecoder.read consumes. sendAndReceive runs these in a
 * fixed order (write, close, read, check), and checkResponse can also be called on its own.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ChainedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Channel;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.codec.payload.VersionedBlock;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.IOException;
import java.io.OutputStream;

public class MessageEncoder {

    /**
     * Channel shared by every stream this encoder opens, for both writing and reading.
     */
    private Channel sink;

    private static Logger logger;

    /**
     * Fragments chosen by index: 0 is used for a request that is not Writable, 2, 4 and 6 begin
     * the three rejection messages, 1 and 3 join type numbers to their descriptions, and 5
     * prefixes log lines only.
     */
    private static final String[] strings;
    static {
        // The strings are stored XOR-masked with a five-character key and unmasked here.
        String[] encoded = new String[] { "", "", "", "", "", "", "" };
        String[] decoded = new String[7];
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                // The key repeats every five characters, so position 6 uses 6 % 5 = 1, which
                // selects key 36.
                switch (position % 5) {
                case 0: key = 88; break;
                case 1: key = 36; break;
                case 2: key = 83; break;
                case 3: key = 65; break;
                default: key = 78; break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        logger = LoggerFactory.getLogger();
    }

    public MessageEncoder(Channel sink) {
        this.sink = sink;
    }

    public Channel getSink() {
        return sink;
    }

    public OutputStream openStream(byte type, byte subtype, long sequence, LogContext context) throws BaseException {
        return new FrameOutputStream(type, subtype, sink, sequence, context);
    }

    /**
     * Splits an integer message code into the type and subtype bytes that the frame header needs.
     */
    public OutputStream openStream(int code, long sequence, LogContext context) throws BaseException {
        return openStream(BufferSizes.getTypeByte(code, context), BufferSizes.getSubtypeByte(code, context), sequence, context);
    }

    /**
     * Reads from the same channel the requests go to; sendAndReceive passes the same sequence to
     * both sides.
     */
    public FrameInputStream createReader(long sequence, LogContext context) {
        return new FrameInputStream(sink, sequence, context);
    }

    /**
     * The message supplies its type as a Response and its body as a Writable. The type picks the
     * frame header through openStream(int, ...).
     */
    public Response sendAndReceive(Response message, long sequence, LogContext context) throws StatusException, CodedException, IOWrapperException, FlaggedException, BaseException {
        // A message that is not Writable is refused before anything is written: a warning is
        // logged under EC_F2_116 and an IllegalArgumentException naming the Writable class is
        // thrown.
        if (!(message instanceof Writable)) {
            String message1 = strings[0] + Writable.class;
            logger.warn(ErrorCode.EC_F2_116, message1, context);
            throw new IllegalArgumentException(message1);
        }
        try {
            if (message instanceof Writable) {
                OutputStream stream = openStream(message.getType(), sequence, context);
                ((Writable) message).writeTo(stream);
                // The request stream is closed before the reply reader is created, so the request
                // is complete on the channel before the read starts.
                stream.close();
            }
        } catch (ChainedException e) {
            e.rethrowCause();
        } catch (IOException e) {
            throw new IOWrapperException(e);
        }
        // The reply is checked against the request's type, so a reply of another type is an error
        // even when its status is ok.
        Response response = MessageDecoder.read(createReader(sequence, context), context);
        checkResponse(response, message.getType(), context);
        return response;
    }

    /**
     * Checks run in a fixed order: a failed status comes first, then any VersionedBlock reply,
     * then a type mismatch. A reply that passes all three is accepted without logging.
     */
    public static void checkResponse(Response response, int type, LogContext context) throws StatusException, CodedException {
        if (!response.isOk()) {
            String errorMessage = strings[2] + response;
            logger.error(ErrorCode.EC_F2_06F, strings[5] + errorMessage, context);
            throw new StatusException(errorMessage);
        } else if (response instanceof VersionedBlock) {
            VersionedBlock versionedResponse = (VersionedBlock) response;
            String errorMessage = strings[6] + versionedResponse.toString();
            logger.error(ErrorCode.EC_F2_070, errorMessage, context);
            throw new CodedException(errorMessage, versionedResponse.getErrorCode(context));
        } else if (response.getType() != type) {
            // The message shows both numbers with their BufferSizes.describe text; a reply of type
            // 12 to a request of type 2 shows 12 and 2, each followed by its description.
            String errorMessage = strings[4] + response.getType() + strings[1] + BufferSizes.describe(response.getType()) + strings[3] + type + strings[1] + BufferSizes.describe(type) + "";
            logger.error(ErrorCode.EC_F2_071, strings[5] + errorMessage, context);
            throw new StatusException(errorMessage);
        }
    }
}
