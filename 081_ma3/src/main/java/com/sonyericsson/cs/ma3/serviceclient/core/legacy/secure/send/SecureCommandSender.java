package com.sonyericsson.cs.ma3.serviceclient.core.legacy.secure.send;

import com.sonyericsson.cs.device.protocol.legacy.ByteArrays;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestException;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.StatusFrame;
import com.sonyericsson.cs.ma3.serviceclient.core.script.engine.command.legacy.secure.handler.channel.AbstractChannelHandler;

/**
 * Sends a command frame built from the manifest arguments and optionally
 * verifies the response.
 */
public class SecureCommandSender extends AbstractChannelHandler {

    private static final String[] strings;

    public static final String commandName;

    private static LoggerInterface logger;

    public static int sentCount;

    private static String logPrefix;
    static {
            commandName = decodeString(decodeChars(""));
            String[] s = new String[8];
            int c = 0;
            s[c++] = decodeString(decodeChars(""));
            s[c++] = decodeString(decodeChars(""));
            s[c++] = decodeString(decodeChars(""));
            s[c++] = decodeString(decodeChars(""));
            s[c++] = decodeString(decodeChars(""));
            s[c++] = decodeString(decodeChars(""));
            s[c++] = decodeString(decodeChars(""));
            s[c++] = decodeString(decodeChars(""));
            strings = s;
            logger = LoggingHandler.createLogger();
            logPrefix = decodeString(decodeChars(""));
    }
    /**
     * Constructor.
     *
     * @param scriptRunner
     *            the script runner
     * @param channel
     *            the channel
     * @param retryCount
     *            the retry count
     * @param port
     *            the port
     * @param checkSendTimeout
     *            the check send timeout
     * @param sendTimeout
     *            the send timeout
     * @param checkReceiveTimeout
     *            the check receive timeout
     * @param receiveTimeout
     *            the receive timeout
     */
    public SecureCommandSender(final ScriptRunner scriptRunner, final GenericCommunicationChannel channel, final int retryCount, final int port,
            final int checkSendTimeout, final int sendTimeout, final int checkReceiveTimeout, final int receiveTimeout) {
        super(commandName, scriptRunner, channel, retryCount, port, checkSendTimeout,
                sendTimeout, checkReceiveTimeout, receiveTimeout);
    }

    /**
     * @see com.sonyericsson.cs.ma3.serviceclient.core.script.engine.command.legacy.secure.handler.channel.AbstractChannelHandler#accepts(java.lang.String)
     */
    @Override
    public boolean accepts(final String manifestString) throws ManifestException {
        int checkSentCount = sentCount;
        boolean result = true;
        String logTag = logPrefix + strings[5];
        if (emptyText.length() > 0 && -1 != manifestString.indexOf(emptyText)) {
            String[] components = StringUtils.tokenize(manifestString, emptyText);
            for (int i = 0; result && i < components.length && checkSentCount == 0; i++) {
                result = accepts(components[i]);
            }
        } else {
            String[] components = StringUtils.tokenize(manifestString, separator);
            if (components.length < 4) {
                logger.error(ErrorCodes2.EC_03_077, logTag + strings[0] + components.length + strings[4] + name);
                throw new ManifestException(logTag + strings[0] + components.length + strings[4] + name);
            }
            String groupIdentifier = components[components.length - 1];
            boolean noGroup = true;
            if (isHexPrefixed(groupIdentifier) || isInteger(groupIdentifier) || isKnown(groupIdentifier)
                    || isKnown(groupIdentifier) && isKnown(extractPrefix(groupIdentifier))) {
                noGroup = false;
            }
            if (noGroup && !store(groupIdentifier, new byte[0])) {
                logger.error(ErrorCodes2.EC_03_092, logTag + strings[3] + groupIdentifier);
                result = false;
            }
            if (result) {
                byte[] data = ByteArrays.concat(toBytes(components[0], 1, true), toBytes(components[1], 2, true));
                byte[] encryptedData = null;
                // The last component is the expected response when it is verified.
                int end = components.length - 1;
                if (noGroup) {
                    end = components.length - 2;
                }
                for (int i = 3; i <= end && checkSentCount == 0; i++) {
                    encryptedData = ByteArrays.concat(encryptedData, toByteValue(components[i]));
                }
                try {
                    final int writeTimeout = 120000;
                    int connectTimeout = getConnectTimeout();
                    final int readTimeout = 120000;
                    data = ByteArrays.concat(ByteArrays.concat(data, ByteUtils.intToBytes(encryptedData.length, 4, true)), encryptedData);
                    StatusFrame statusFrame = new StatusFrame(getRetryCount(), getPort());
                    statusFrame.dispatch(32, data, false, 1, 1);
                    statusFrame.send(statusFrame.toBytes(), getChannel(), true,
                            writeTimeout,
                            connectTimeout);
                    statusFrame.receive(getChannel(), readTimeout);
                    if (checkSentCount == 0) {
                        if (noGroup) {
                            if (!store(groupIdentifier, statusFrame.getPayload())) {
                                logger.error(ErrorCodes2.EC_03_093, logTag + strings[7] + groupIdentifier);
                                return false;
                            }
                        } else {
                            statusFrame.verify(strings[6]);
                        }
                    }
                } catch (Exception exception) {
                    logger.error(ErrorCodes2.EC_03_094, logTag + strings[1], exception);
                    result = false;
                }
            }
        }
        if (!result) {
            logger.debug(logTag + strings[2]);
        }
        if (ScriptCommand.flipFlag) {
            ++checkSentCount;
            sentCount = checkSentCount;
        }
        return result;
    }

    // Single-character strings get an extra XOR on their only character.
    private static char[] decodeChars(final String encoded) {
        char[] chars = encoded.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x54;
        return chars;
    }

    private static String decodeString(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
