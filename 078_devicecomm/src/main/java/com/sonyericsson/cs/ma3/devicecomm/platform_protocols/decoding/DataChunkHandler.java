/*
 * Reads and writes single data blocks on a device channel. Each call builds a ReadRequest or
 * WriteRequest, sends it with a new MessageEncoder over the stored Channel and checks the reply.
 * Log text comes from the MESSAGES table, which the static initializer fills with the private
 * decode routine before any instance method runs. A failure while building a request surfaces as
 * the status exception raised by ExceptionHelper, and a read reply of the wrong type is logged as
 * fatal and raised as a RuntimeException.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.decoding;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.UnsupportedDataSource;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Channel;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.MessageEncoder;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.ReadRequest;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.WriteRequest;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.RawDataBlock;

/**
 * Reads and writes data blocks over a channel.
 */
public class DataChunkHandler extends UnsupportedDataSource {
    /**
     * Shared by all instances; the static initializer assigns it after MESSAGES is filled.
     */
    private static Logger logger;
    /**
     * Every request from this instance goes over this channel; it is stored for the object's life
     * and never closed here.
     */
    private Channel session;
    /**
     * Indexed by position in the encoded array, so each index used in the log calls below must
     * stay within that array's length.
     */
    private static final String[] MESSAGES;

    // Log and error messages are kept encoded and decoded once when the class loads.
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        MESSAGES = decoded;
        logger = LoggerFactory.getLogger();
    }

    /**
     * XORs each character with one of five masks chosen by its index modulo 5, so the pattern
     * repeats every five characters; for example index 7 gives 7 % 5 = 2 and uses mask 92.
     * Applying the same masks a second time restores the input, and an empty input gives an empty
     * string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 106;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 108;
                    break;
                default:
                    mask = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Ctor.
     * @param session Channel to handle.
     * @param parent Log context, not used.
     */
    public DataChunkHandler(Channel session, LogContext parent) {
        this.session = session;
    }

    /**
     * Sends one ReadRequest for the given store and block id, waits up to timeout for the reply
     * and returns that reply's data bytes; any reply that is not a RawDataBlock is treated as
     * fatal.
     */
    @Override
    public byte[] readBlock(long store, long blockId, long timeout, LogContext parent) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException, WrapperException {
        logger.trace(MESSAGES[3] + store + MESSAGES[0] + blockId, parent);

        ReadRequest request;
        try {
            request = new ReadRequest(store, blockId, parent);
        }
        catch (MessageException ex) {
            // Turns the message error into the thrown status exception; the RuntimeException below
            // is reached only if the helper returns, and it also keeps request definitely assigned
            // for the send.
            ExceptionHelper.throwAsStatusException(ex);
            throw new RuntimeException(MESSAGES[4]);
        }
        // A new encoder is created for each call, so no encoder state carries over between reads.
        Response response = new MessageEncoder(session).sendAndReceive(request, timeout, parent);

        // instanceof is false for null, so a missing reply also takes this branch.
        if (!(response instanceof RawDataBlock)) {
            String msg = MESSAGES[2];
            logger.fatal(ErrorCode.EC_F2_111, msg, parent);
            throw new RuntimeException(msg);
        }

        logger.trace(MESSAGES[1], parent);
        return ((RawDataBlock) response).getData();
    }

    /**
     * Sends a WriteRequest carrying data for the given block and waits for the reply only so that
     * errors surface as exceptions; the reply itself is discarded.
     */
    @Override
    public void writeBlock(long store, long blockId, byte[] data, long timeout, LogContext parent) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException, WrapperException {
        logger.trace(MESSAGES[7] + store + MESSAGES[6] + blockId, parent);

        WriteRequest request;
        try {
            request = new WriteRequest(store, blockId, data, parent);
        }
        catch (MessageException e) {
            ExceptionHelper.throwAsStatusException(e);
            throw new RuntimeException(MESSAGES[4]);
        }
        new MessageEncoder(session).sendAndReceive(request, timeout, parent);
        logger.trace(MESSAGES[5], parent);
    }
}
