package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.decoding;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.ValueReader;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Channel;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.MessageEncoder;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.DurationRequest;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.TextMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.TextMessage2;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.BoundedUInt32Block;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.TimedMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.UInt32ValueBlock;

/**
 * Handles querying values to device and waits for response.
 */
public class PlatformValueQuery implements ValueReader{
    private static Logger log;
    private Channel connection;
    private static final String[] strings;

    static {
        String[] decoded = new String[10];
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        // Strings are stored XOR-encoded with a repeating five-value key.
        for (int index = 0; index < encoded.length; index++) {
            char[] cArray = encoded[index].toCharArray();
            int i = 0;
            // The first character is always decoded, also for one-character strings.
            while (i < cArray.length) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 111;
                        break;
                    case 2:
                        key = 107;
                        break;
                    case 3:
                        key = 62;
                        break;
                    default:
                        key = 38;
                        break;
                }
                cArray[i] = (char) (cArray[i] ^ key);
                i++;
            }
            decoded[index] = new String(cArray).intern();
        }
        strings = decoded;
        log = LoggerFactory.getLogger();
    }

    /**
     * Initializes value query.
     * @param connection Communication channel.
     */
    public PlatformValueQuery(Channel connection) {
        this.connection = connection;
        log.debug(strings[7]);
    }

    /**
     * Sends a request for the given message identifier and reads the value of the response.
     * @param messageID message identifier.
     * @param timeout time to wait for response.
     * @param context log context.
     * @return the value of the response, or -1 if the device answered with code 0.
     * @throws StatusException
     * @throws CodedException
     * @throws IOWrapperException
     * @throws FlaggedException
     * @throws BaseException
     */
    @Override
    public long readSecond(String messageID, long timeout, LogContext context)
            throws StatusException, CodedException, IOWrapperException, FlaggedException, BaseException {
        log.debug(new StringBuilder(strings[4]).append(messageID).toString());
        try {
            Response response = new MessageEncoder(connection).sendAndReceive(new TextMessage(messageID), timeout, context);
            if (response instanceof TimedMessage) {
                log.debug(new StringBuilder(strings[2]).append(((TimedMessage) response).getCounter()).toString());
                return ((TimedMessage) response).getCounter();
            } else {
                String error = new StringBuilder(strings[0]).append(response.getClass()).append(strings[1]).append(TimedMessage.class).toString();
                log.error(ErrorCode.EC_F2_12F, error, context);
                throw new RuntimeException(error);
            }
        }
        catch (CodedException ce)
        {
            log.debug(strings[3]);
            if (ce.getCode() == 0)
            {
                return -1;
            }
            else
            {
                throw ce;
            }
        }
    }

    /**
     * Sends a request for the given message identifier and reads the value of the response.
     * @param messageID message identifier.
     * @param timeout time to wait for response.
     * @param context log context.
     * @return the value of the response.
     * @throws StatusException
     * @throws CodedException
     * @throws IOWrapperException
     * @throws FlaggedException
     * @throws BaseException
     */
    @Override
    public long readFirst(String messageID, long timeout, LogContext context)
            throws StatusException, CodedException, IOWrapperException, FlaggedException, BaseException {
        log.debug(new StringBuilder(strings[9]).append(messageID).toString());
        Response response = new MessageEncoder(connection).sendAndReceive(new DurationRequest(messageID), timeout, context);
        if (response instanceof BoundedUInt32Block) {
            log.debug(new StringBuilder(strings[8]).append(((BoundedUInt32Block) response).getValue()).toString());
            return ((BoundedUInt32Block) response).getValue();
        } else {
            String error = new StringBuilder(strings[0]).append(response.getClass()).append(strings[1]).append(BoundedUInt32Block.class).toString();
            log.error(ErrorCode.EC_F2_134, error, context);
            throw new RuntimeException(error);
        }
    }

    /**
     * Sends a request for the given message identifier and reads the value of the response.
     * @param messageID message identifier.
     * @param timeout time to wait for response.
     * @param context log context.
     * @return the value of the response.
     * @throws StatusException
     * @throws CodedException
     * @throws IOWrapperException
     * @throws FlaggedException
     * @throws BaseException
     */
    @Override
    public long readThird(String messageID, long timeout, LogContext context)
            throws StatusException, CodedException, IOWrapperException, FlaggedException, BaseException {
        log.debug(new StringBuilder(strings[5]).append(messageID).toString());
        Response response = new MessageEncoder(connection).sendAndReceive(new TextMessage2(messageID), timeout, context);
        if (response instanceof UInt32ValueBlock) {
            log.debug(new StringBuilder(strings[6]).append(((UInt32ValueBlock) response).getValue()).toString());
            return ((UInt32ValueBlock) response).getValue();
        } else {
            String error = new StringBuilder(strings[0]).append(response.getClass()).append(strings[1]).append(UInt32ValueBlock.class).toString();
            log.error(ErrorCode.EC_F2_135, error, context);
            throw new RuntimeException(error);
        }
    }
}
