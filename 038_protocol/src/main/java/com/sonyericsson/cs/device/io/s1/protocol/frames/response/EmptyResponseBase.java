package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.s1.protocol.frames.ControlFrame;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

/**
 * Base class for the frames with no payload data at all.
 * 
 */
abstract class EmptyResponseBase extends ControlFrame {

    private static LoggerInterface logger;
    private static final String[] messages;

    static {
        String[] tmpStrings = new String[2];
        tmpStrings[0] = decrypt("");
        tmpStrings[1] = decrypt("");

        messages = tmpStrings;
        logger = LoggingHandler.createLogger();
    }

    /**
     * XORs each character with a key chosen by its position.
     */
    private static String decrypt(final String encrypted) {
        char[] chars = encrypted.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int code;
            switch (index % 5) {
            case 0:
                code = 55;
                break;
            case 1:
                code = 13;
                break;
            case 2:
                code = 105;
                break;
            case 3:
                code = 3;
                break;
            default:
                code = 116;
                break;
            }
            chars[index] = (char)(chars[index] ^ code);
        }
        return new String(chars).intern();
    }

    /**
     * Base class constructor.
     * 
     * @param command
     * the command that identifies the response
     */
    protected EmptyResponseBase(final int command) {
        super(command);
    }

    /**
     * Fails if the received data is not empty.
     * 
     * @param data
     * the received payload
     * @throws RemoteErrorException
     * if the data is not null and not empty
     */
    protected static void checkEmpty(final byte[] data) throws RemoteErrorException {
        if (null != data && data.length > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(messages[1]);
            String errorMessage = builder.toString();
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append(messages[0]).append(errorMessage);
            logger.warn(ErrorCodes.EC_F6_027, logBuilder.toString());
            throw new RemoteErrorException(errorMessage);
        }
    }
}
