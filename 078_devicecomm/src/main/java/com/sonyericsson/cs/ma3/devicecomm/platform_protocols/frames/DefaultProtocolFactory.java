/*
 * Picks and builds the Channel that serves a protocol type at an address on a connection, logging
 * each request. A DispatchProtocol is returned for TYPE_ONE at any address, and for TYPE_NEG_FIVE
 * only at address TYPE_NEG_EIGHTEEN; TYPE_SIX gives a RetryProtocol. Any other pair is logged as
 * an error and rejected with IllegalArgumentException. Log text is joined from MESSAGES fragments,
 * which are set up when the class loads.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;

/**
 * Default way to create the channel that serves
 * a protocol type.
 *
 */
public class DefaultProtocolFactory
        implements ProtocolFactory {
    /**
     * Logger object.
     */
    private static Logger logger =
            LoggerFactory.getLogger();

    /**
     * Builds a new channel on every call; nothing is cached or shared between calls.
     */
    @Override
    public Channel createProtocol(
            final PacketConnection conn,
            final byte type,
            final byte address,
            final LogContext context) {
        StringBuilder logMsg = new StringBuilder();
        logMsg.append(MESSAGES[2]);
        // Masking with 0xFF turns the signed byte into 0 to 255 before formatting, so address
        // -0x12 logs as "ee" and not "ffffffee".
        logMsg.append(Integer.toHexString(
                address & 0xFF));
        logMsg.append(MESSAGES[1]);
        logMsg.append(Integer.toHexString(
                type & 0xFF));
        logger.info(logMsg.toString(), context);
        Channel protocol = null;
        // Both tests must hold, so type -0x05 at address 0x01 matches no branch and is rejected
        // below.
        if (type == ProtocolConstants.TYPE_NEG_FIVE
                && ProtocolConstants.TYPE_NEG_EIGHTEEN == address) {
            protocol =
                    new DispatchProtocol(
                            conn, address, context);
        } else if (type == ProtocolConstants.TYPE_SIX) {
            protocol =
                    new RetryProtocol(
                            conn, address, context);
        } else if (type == ProtocolConstants.TYPE_ONE) {
            protocol =
                    new DispatchProtocol(
                            conn, address, context);
        }
        // The error is logged with EC_F2_087 before the exception is thrown, so a caller that
        // swallows the exception still leaves a record.
        if (protocol == null) {
            String message =
                    MESSAGES[0]
                    + Integer.toHexString(address & 0xFF)
                    + MESSAGES[3]
                    + Integer.toHexString(type & 0xFF);
            logger.error(ErrorCode.EC_F2_087,
                    message, context);
            throw new IllegalArgumentException(message);
        }
        return protocol;
    }

    /**
     * Log message fragments, decoded when the class is loaded.
     */
    private static final String[] MESSAGES;

    static {
        String[] encoded = {"", "", "", ""};
        MESSAGES = new String[encoded.length];
        // Each character is XORed with a mask picked by its index modulo 5, so index 5 reuses the
        // mask of index 0.
        for (int slot = 0; slot < encoded.length; slot++) {
            char[] chars = encoded[slot].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 11;
                        break;
                    case 1:
                        mask = 23;
                        break;
                    case 2:
                        mask = 109;
                        break;
                    case 3:
                        mask = 70;
                        break;
                    default:
                        mask = 85;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            MESSAGES[slot] = new String(chars).intern();
        }
    }

}
