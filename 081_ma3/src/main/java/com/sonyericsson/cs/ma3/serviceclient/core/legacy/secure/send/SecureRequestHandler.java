/*
 * Handles one script argument by building a binary request from its items, sending it in a
 * StatusFrame over the handler's channel and reading the reply. accepts splits a list argument on
 * emptyText and recurses per entry; a single entry is split on separator and needs at least three
 * items. The first two items form a header and the middle items the payload. The last item is one
 * more payload value, unless it is not a hex literal, not an integer and not a known name; then it
 * is a target that receives the reply payload. Without such a target the reply is verified
 * instead.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.legacy.secure.send;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestException;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.StatusFrame;
import com.sonyericsson.cs.ma3.serviceclient.core.script.engine.command.legacy.secure.handler.channel.AbstractChannelHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

public class SecureRequestHandler extends AbstractChannelHandler {

    // Repeating mask used to unscramble the string constants.
    private static int[] offset = { 126, 70, 71, 99, 104 };
    private static int keyLength = 5;

    /** The name of the service this handler handles. */
    public static final String serviceName;
    
    private static LoggerInterface logger = LoggingHandler.createLogger();
    
    /**
     * decodeChars reads offset and keyLength, which must stay declared above this line because
     * static fields initialize in source order.
     */
    private static String logPrefix = decodeChars(xorChars(""));

    static {
        String tmp0 = "";
        tmp0 = decodeChars(xorChars(tmp0));
        serviceName = tmp0;
    }

    @Override
    public boolean accepts(final String arg) throws ManifestException {

        // localPrefix tags every log line of this call; rv starts true and is cleared by a failed
        // store or by any exception during the exchange.
        String localPrefix = logPrefix + encodedStrings[5];
        boolean rv = true;

        if (emptyText.length() > 0 && arg.indexOf(emptyText) != -1) {
            // A list argument is handled entry by entry until one of them fails.
            boolean securityPassed = true;
            // Each entry goes back through accepts and stops the loop at the first false; if there
            // are no entries, rv stays true.
            for (String localArg : StringUtils.tokenize(arg, emptyText)) {
                securityPassed = accepts(localArg);
                if (!securityPassed) {
                    break;
                }
            }
            rv = securityPassed;
        } else {

            String[] items = StringUtils.tokenize(arg, separator);
            // Fewer than three items cannot fill the one-byte and two-byte header fields plus one
            // more item, so the argument is rejected with a ManifestException rather than a false
            // result.
            if (items.length < 3) {

                final String msg = localPrefix
                        + encodedStrings[2]
                        + items.length
                        + encodedStrings[1] + name;

                logger.error(ErrorCodes2.EC_03_075, msg);
                throw new ManifestException(msg);
            }

            // argName is always the last item; for items a b c d T it is T.
            String argName = items[items.length - 1];
            boolean succededToStore = false;

            // The last item is a storage target unless it is a literal or an already known name.
            if (!isHexPrefixed(argName)
                    && !isInteger(argName)
                    && !isKnown(argName)
                    && (!isKnown(argName) || !isKnown(extractPrefix(argName)))) {
                // The empty placeholder is stored first, so a target that cannot be written stops
                // the call before anything is sent.
                succededToStore = store(argName, (new byte[0]));
                if (!succededToStore) {
                    logger.error(ErrorCodes2.EC_03_08F,
                            localPrefix + encodedStrings[4] + argName);
                    rv = false;
                }
            }

            if (rv) {
                // The header is items[0] encoded into 1 byte followed by items[1] encoded into 2
                // bytes, 3 bytes in all.
                byte[] head = com.sonyericsson.cs.device.protocol.legacy.ByteArrays.concat(
                        toBytes(items[0], 1, true),
                        toBytes(items[1], 2, true));

                byte[] payload = null;
                // len is the last index, and the loop stops before it when argName was stored as a
                // target. Example: five items with a stored target give len = 4 and use items 2
                // and 3; without a target, items 2 to 4 are all payload values.
                for (int i = 2, len = items.length - 1; i <= (succededToStore ? (len - 1) : len); i++) {
                    payload = com.sonyericsson.cs.device.protocol.legacy.ByteArrays.concat(payload,
                            toByteValue(items[i]));
                }

                try {

                    final int dataSentTimeoutMillis = 120000;
                    final int connectionTimeout = getConnectTimeout();
                    final int dataReceivedTimeoutMillis = 120000;

                    // The frame body is the header, then the payload length as 4 bytes, then the
                    // payload; a 6-byte payload gives 3 + 4 + 6 = 13 bytes.
                    byte[] fullMessage = com.sonyericsson.cs.device.protocol.legacy.ByteArrays.concat(head,
                            ByteUtils.intToBytes(payload.length, 4, true));
                    fullMessage = com.sonyericsson.cs.device.protocol.legacy.ByteArrays.concat(
                            fullMessage, payload);

                    // The frame takes the handler's retry count and port and is set up by dispatch
                    // with fullMessage and fixed arguments before toBytes serializes it for send.
                    final StatusFrame st = new StatusFrame(getRetryCount(), getPort());
                    st.dispatch(
                            32,
                            fullMessage,
                            false,
                            1,
                            1);

                    st.send(st.toBytes(), getChannel(), true,
                            dataSentTimeoutMillis, connectionTimeout);
                    // A reply is always read here, whether or not a target was stored; send and
                    // receive each allow 120000 ms.
                    st.receive(getChannel(), dataReceivedTimeoutMillis);

                    // Without a target the reply is verified against the fixed value
                    // encodedStrings[7]; with one, its payload is stored under argName.
                    if (!succededToStore) {
                        st.verify(encodedStrings[7]);
                    } else {
                        final boolean stored = store(argName, st.getPayload());

                        if (!stored) {
                            logger.error(ErrorCodes2.EC_03_090,
                                    localPrefix + encodedStrings[6] + argName);
                            // Returning here skips the failure debug log at the end of the method.
                            return false;
                        }
                    }
                } catch (final Exception e) {
                    logger.error(ErrorCodes2.EC_03_091, localPrefix + encodedStrings[3],
                            e);
                    rv = false;
                }
            }
        }

        // Only failures are logged at debug level; a successful call returns with no message.
        if (!rv) {
            logger.debug(localPrefix + encodedStrings[0]);
        }

        return rv;
    }
    
    /**
     * Creates a new channel handler.
     * 
     * @param runner the script runner
     * @param channel the channel to use
     */
    public SecureRequestHandler(final ScriptRunner runner,
                                final GenericCommunicationChannel channel,
                                final int retryCount, final int port,
                                final int connectionTimeOut,
                                final int readTimeOut,
                                final int writeTimeOut,
                                final int bufferSize
                                ) {
        // The static blocks have finished before any constructor runs, so serviceName is already
        // assigned when it reaches the superclass.
        super(serviceName, runner, channel, retryCount, port, connectionTimeOut, readTimeOut,
                writeTimeOut, bufferSize);
    }
                        
    static {
        // Fills the eight fragments that accepts reads as encodedStrings[0] to [7]; it runs after
        // the serviceName block because static initializers run in source order.
        String[] strings = new String[8];
        strings[0] = decodeChars(xorChars(""));
        strings[1] = decodeChars(xorChars(""));
        strings[2] = decodeChars(xorChars(""));
        strings[3] = decodeChars(xorChars(""));
        strings[4] = decodeChars(xorChars(""));
        strings[5] = decodeChars(xorChars(""));
        strings[6] = decodeChars(xorChars(""));
        strings[7] = decodeChars(xorChars(""));
        encodedStrings = strings;
    }
    private static final String[] encodedStrings; 

    private static char[] xorChars(String s) {
        char[] myCArr = s.toCharArray();
        // Single-character strings carry an extra mask.
        if (myCArr.length == 1) {
            // For a one-character string the net mask is 104 XOR offset[0], that is 104 ^ 126 =
            // 22, because decodeChars applies offset[0] afterwards.
            myCArr[0] = (char) (myCArr[0] ^ 104);
        }
        return myCArr;
    }

    private static String decodeChars(char text[]) {
        int i = 0;
        while (i < text.length) {
            // Character i is XORed with offset[i % keyLength], so the five mask values repeat:
            // index 5 wraps back to offset[0].
            text[i] = (char) (text[i] ^ offset[i % keyLength]);
            i++;
        }
        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(text).intern();
    }

}
