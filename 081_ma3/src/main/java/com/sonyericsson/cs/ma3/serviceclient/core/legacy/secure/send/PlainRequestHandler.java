/*
 * Handles one script argument by sending a prebuilt message over the handler's channel and,
 * optionally, storing the reply. accepts splits a list argument on emptyText and recurses per
 * entry. A single entry is split on separator into a source name and up to two optional target
 * names. Each present target is first stored with an empty array, and only if that works are the
 * source bytes fetched, parsed by MessageFactory into an AbstractFrame and sent. A reply is read
 * only when item 1 was stored; it is then checked against the frame's label or, with item 2, its
 * payload is stored under that name.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.legacy.secure.send;

import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.AbstractFrame;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestException;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestSectionException;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.MessageFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.script.engine.command.legacy.secure.handler.channel.AbstractChannelHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

public class PlainRequestHandler extends AbstractChannelHandler {

    // Repeating mask used to unscramble the string constants.
    private static int[] offset = { 123, 70, 127, 121, 24 };
    private static int keyLength = 5;

    public static final String serviceName;
    private static LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * Static initializers run in source order, so offset and keyLength must stay declared above
     * this line; decodeChars reads them, and moving them below would give it a null offset and a
     * zero keyLength for any non-empty input.
     */
    private static String logPrefix = decodeChars(xorChars(""));
    
    static {
        String tmp0 = "";
        tmp0 = decodeChars(xorChars(tmp0));
        // serviceName is a blank final assigned here, so it is set before any constructor passes
        // it to the superclass.
        serviceName = tmp0;
    }

    @Override
    public boolean accepts(final String arg) throws ManifestException {
        // rv starts true and is cleared by a failed store or a caught ManifestSectionException;
        // the too-few-items case throws instead of returning false.
        boolean rv = true;

        String localPrefix = logPrefix + encodedStrings[7];
        logger.debug(localPrefix + encodedStrings[1]);

        if (emptyText.length() > 0 && arg.indexOf(emptyText) != -1) {
            // A list argument is handled entry by entry until one of them fails.
            boolean securityPassed = true;
            // Each entry goes back through accepts, so it takes the single-entry path below; if
            // tokenize yields no entries the loop never runs and rv stays true.
            for (String localArg : StringUtils.tokenize(arg, emptyText)) {
                securityPassed = accepts(localArg);
                if (!securityPassed) {
                    break;
                }
            }
            rv = securityPassed;
        } else {

            final String[] items = StringUtils.tokenize(arg, separator);

            // Only an empty token array is rejected; one item is enough because items 1 and 2 are
            // optional.
            if (items.length < 1) {

                final String msg = localPrefix
                        + encodedStrings[3]
                        + items.length
                        + encodedStrings[2]
                        + name;
                logger.error(ErrorCodes2.EC_03_074, msg);
                throw new ManifestException(msg);
            }

            boolean succededToStore = false;
            if (1<items.length) {
                // Storing an empty array checks that the target can be written before anything is
                // sent; a failure here still lets item 2 be tried, so both problems get logged.
                succededToStore = store(items[1], new byte[0]);
                if (!succededToStore) {
                    logger.error(ErrorCodes2.EC_03_08C,
                            localPrefix + encodedStrings[6] + items[1]);
                    rv = false;
                }
            }

            boolean succededToStoreStatus = false;
            if (2<items.length) {
                succededToStoreStatus = store(items[2], new byte[0]);
                if (!succededToStoreStatus) {
                    logger.error(ErrorCodes2.EC_03_08D,
                            localPrefix + encodedStrings[6] + items[2]);
                    rv = false;
                }
            }

            // A failed placeholder store skips the whole exchange, so nothing is fetched, parsed
            // or sent.
            if (rv) {
                try {

                    // Sending and receiving each allow 120000 ms (two minutes); only the connect
                    // timeout comes from the handler's settings.
                    final int dataSentTimeoutMillis = 120000;
                    final int connectionTimeout = getConnectTimeout();
                    final int dataReceivedTimeoutMillis = 120000;

                    final MessageFactory factory = new MessageFactory(getRetryCount(), getPort());
                    final byte[] messageBlob = fetchBytes(items[0]);

                    // Only ManifestSectionException is caught below; a failed cast or any other
                    // runtime exception from parsing or sending leaves this method.
                    final AbstractFrame message = (AbstractFrame) factory.parse(messageBlob);

                    final byte[] message2send = message.toBytes();
                    message.send(message2send, getChannel(), true,
                            dataSentTimeoutMillis, connectionTimeout);

                    // A response is only read when the first target could be stored.
                    if (succededToStore) {

                        message.receive(getChannel(),
                                dataReceivedTimeoutMillis);

                        // With no item 2 the reply is checked against the frame's own label; with
                        // item 2 the reply payload is stored under that name.
                        if (!succededToStoreStatus) {
                            message.verify(message.getLabel());
                        } else {

                            final byte[] is = message.getPayload();
                            final boolean stored = store(items[2], is);

                            if (!stored) {
                                logger.error(ErrorCodes2.EC_03_08E,
                                        localPrefix + encodedStrings[8]
                                        + items[2] + encodedStrings[0]);
                                rv = false;
                            }
                        }
                    }
                } catch (final ManifestSectionException mse) {
                    rv = false;
                    logger.error(ErrorCodes2.EC_03_08F, localPrefix + encodedStrings[5], mse);
                }
            }
        }

        // Success and failure are logged at debug level with different fragments from
        // encodedStrings.
        if (rv) {
            logger.debug(localPrefix + encodedStrings[9]);
        } else {
            logger.debug(localPrefix + encodedStrings[4]);
        }

        return rv;
    }
    
    /**
     * Creates a new channel handler.
     * 
     * @param runner the script runner
     * @param channel the channel to use
     */
    public PlainRequestHandler(final ScriptRunner runner,
            final GenericCommunicationChannel channel,
            final int retryCount, final int port,
            final int connectionTimeOut,
            final int readTimeOut,
            final int writeTimeOut,
            final int bufferSize
            ) {
        // The static blocks have finished before any constructor runs, so serviceName is already
        // assigned here.
        super(serviceName, runner, channel, retryCount, port, connectionTimeOut, readTimeOut,
                writeTimeOut, bufferSize);
    }

    static {
        // Fills the ten fragments that accepts reads as encodedStrings[0] to [9]; this block runs
        // after the serviceName block because static initializers run in source order.
        String[] strings = new String[10];
        strings[0] = decodeChars(xorChars(""));
        strings[1] = decodeChars(xorChars(""));
        strings[2] = decodeChars(xorChars(""));
        strings[3] = decodeChars(xorChars(""));
        strings[4] = decodeChars(xorChars(""));
        strings[5] = decodeChars(xorChars(""));
        strings[6] = decodeChars(xorChars(""));
        strings[7] = decodeChars(xorChars(""));
        strings[8] = decodeChars(xorChars(""));
        strings[9] = decodeChars(xorChars(""));
        encodedStrings = strings;
    }
    private static final String[] encodedStrings; 

    private static char[] xorChars(String s) {
        char[] myCArr = s.toCharArray();
        // Single-character strings carry an extra mask.
        if (myCArr.length == 1) {
            // For a one-character string the net mask is 24 XOR offset[0], that is 24 ^ 123 = 99,
            // because decodeChars applies offset[0] afterwards.
            myCArr[0] = (char) (myCArr[0] ^ 24);
        }
        return myCArr;
    }

    private static String decodeChars(char text[]) {
        int i = 0;
        while (i < text.length) {
            // Character i is XORed with offset[i % keyLength], so the five mask values repeat:
            // index 7 uses offset[2]; XOR with the same mask twice gives back the input.
            text[i] = (char) (text[i] ^ offset[i % keyLength]);
            i++;
        }
        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(text).intern();
    }

}
