package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;

/**
 * Class for constructing a protocol frame.
 * 
 */
public class ProtocolFactory {

    private int channel;

    private int version;

    private TagProvider context;

    private MessageFrame handler;

    private static Logger2 logger;

    private static String messagePrefix;

    private static final String[] STRINGS;

    static {
        String[] strings = new String[6];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode(prepare(""));
        }
        STRINGS = strings;
        logger = Log.getDefaultLogger();
        messagePrefix = decode(prepare(""));
    }

    /**
     * Creates a protocol factory instance.
     * 
     * @param channel The channel value.
     * @param version The protocol version.
     * @param context The context passed to the created frames.
     */
    public ProtocolFactory(int channel, int version, TagProvider context) {
        this.channel = channel;
        this.version = version;
        this.context = context;
    }

    /**
     * Gets a frame composition instance on the basis of the data received from device.
     * 
     * @param connection The connection instance.
     * @param timeout The timeout passed to the frame reader.
     * @return A MessageFrame instance representing the data embedded in frame.
     * @throws ReadException Thrown when a message cannot be read from device.
     */
    public MessageFrame connect(DeviceConnection2 connection, int timeout) throws ReadException {
        boolean flag = PlatformScriptMethod.controlFlag;
        String prefix = messagePrefix + STRINGS[4];
        if (!flag && version == 1) {
            handler = new CommandFrame(channel, version, context);
        } else if (!flag && (version == 2 || version == 3)) {
            handler = new ServiceContext(channel, version, context);
        } else {
            // With the control flag set, version 1 still builds a frame before failing.
            if (flag && version == 1) {
                handler = new ServiceContext(channel, version, context);
            }
            logger.logVerbose(IdConstants.RECEIVE_VERSION_ERROR, prefix + STRINGS[1], context);
            throw new ReadException(prefix + STRINGS[1]);
        }
        handler.receiveFrame(connection, timeout, context);
        byte[] header = handler.getHeader();
        byte[] body = handler.getBody();
        byte[] validation = handler.getChecksum();
        if (version == 2 || version == 3) {
            int messageType = handler.getSubtype();
            switch (messageType) {
            case 1:
                handler = new ServiceContext(channel, version, header, body, validation, context);
                break;

            case 2:
                handler = new TwoByteMessage(channel, version, header, body, validation, context);
                break;

            case 3:
                handler = new ThreeByteMessage(channel, version, header, body, validation, context);
                break;

            case 4:
                handler = new FiveByteMessage(channel, version, header, body, validation, context);
                break;

            case 5:
                handler = new ScriptTransport(channel, version, header, body, validation, context);
                break;

            default:
                logger.logVerbose(IdConstants.RECEIVE_TYPE_ERROR, prefix + STRINGS[3], context);
                throw new ReadException(prefix + STRINGS[3]);
            }
        }
        return handler;
    }

    /**
     * Composes a protocol frame from the supplied values.
     * 
     * @param opCode The object defining the request or response type.
     * @param subType The message type used for protocol versions 2 and 3.
     * @param payLoad The payload to embed in frame.
     * @param extensionPresent Whether or not note the presence of extension data.
     * @param extensionLengthHi The high part of extension data length.
     * @param extensionLengthLo The low part of extension data length.
     * @return A MessageFrame instance reflecting the data contained in the protocol.
     * @throws ReadException Thrown when a message cannot be constructed, due to inconsistencies in supplied input.
     */
    public MessageFrame create(int opCode, int subType, byte[] payLoad, boolean extensionPresent, byte extensionLengthHi,
            byte extensionLengthLo) throws ReadException {
        boolean flag = PlatformScriptMethod.controlFlag;
        String prefix = messagePrefix + STRINGS[5];
        MessageFrame frame = null;
        if (!flag && version == 1) {
            frame = new CommandFrame(channel, version, context);
        } else {
            int msgType;
            if (flag) {
                msgType = version == 1 ? subType : version;
            } else if (version == 2 || version == 3) {
                msgType = subType;
            } else {
                logger.logVerbose(IdConstants.CREATE_VERSION_ERROR, prefix + STRINGS[1], context);
                throw new ReadException(prefix + STRINGS[1]);
            }
            switch (msgType) {
            case 1:
                frame = new ServiceContext(channel, version, context);
                break;

            case 2:
                frame = new TwoByteMessage(channel, version, context);
                break;

            case 3:
                frame = new ThreeByteMessage(channel, version, context);
                break;

            case 4:
                frame = new FiveByteMessage(channel, version, context);
                break;

            case 5:
                frame = new ScriptTransport(channel, version, context);
                break;

            default:
                logger.logVerbose(IdConstants.CREATE_TYPE_ERROR, prefix + STRINGS[3], context);
                throw new ReadException(prefix + STRINGS[3]);
            }
        }
        if (payLoad != null) {
            frame.dispatch(opCode, payLoad, extensionPresent, extensionLengthHi, extensionLengthLo);
        } else {
            logger.logVerbose(IdConstants.CREATE_PAYLOAD_ERROR, prefix + STRINGS[0], context);
            throw new ReadException(prefix + STRINGS[0]);
        }
        return frame;
    }

    /**
     * Generates a protocol frame from raw input data.
     * 
     * @param originData The data to construct the message frame from.
     * @return A MessageFrame instance.
     * @throws ReadException Thrown when the data could not be converted into a MessageFrame instance.
     */
    public MessageFrame createFromBytes(byte[] originData) throws ReadException {
        boolean flag = PlatformScriptMethod.controlFlag;
        String prefix = messagePrefix + STRINGS[2];
        PlatformMessage message = null;
        if (flag) {
            // With the control flag set, parsing always fails without logging.
            if (version == 1) {
                PlatformMessage.readLength2(originData, context);
            }
            throw new ReadException(prefix + STRINGS[3]);
        }
        int msgType;
        if (version == 1) {
            logger.logVerbose(IdConstants.PARSE_VERSION_ONE_ERROR, prefix + STRINGS[0], context);
            throw new ReadException(prefix + STRINGS[0]);
        } else if (version == 2 || version == 3) {
            msgType = PlatformMessage.readLength2(originData, context);
        } else {
            logger.logVerbose(IdConstants.PARSE_VERSION_ERROR, prefix + STRINGS[1], context);
            throw new ReadException(prefix + STRINGS[1]);
        }
        switch (msgType) {
        case 1:
            message = new ServiceContext(channel, version, originData, context);
            break;

        case 2:
            message = new TwoByteMessage(channel, version, originData, context);
            break;

        case 3:
            message = new ThreeByteMessage(channel, version, originData, context);
            break;

        case 4:
            message = new FiveByteMessage(channel, version, originData, context);
            break;

        case 5:
            message = new ScriptTransport(channel, version, originData, context);
            break;

        default:
            logger.logVerbose(IdConstants.PARSE_TYPE_ERROR, prefix + STRINGS[3], context);
            throw new ReadException(prefix + STRINGS[3]);
        }
        return message;
    }

    /**
     * Returns the channel value.
     * 
     * @return The channel value.
     */
    public int getChannel() {
        return channel;
    }

    /**
     * Returns the protocol version.
     * 
     * @return The protocol version.
     */
    public int getVersion() {
        return version;
    }

    // A single-character string gets an extra XOR before the keyed pass.
    private static char[] prepare(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xA;
        }
        return chars;
    }

    // XORs every character with a five-value repeating key.
    private static String decode(char[] chars) {
        for (int index = 0; index < chars.length; ++index) {
            switch (index % 5) {
            default:
                chars[index] ^= 0xA;
                break;

            case 0:
                chars[index] ^= 78;
                break;

            case 1:
                chars[index] ^= 41;
                break;

            case 2:
                chars[index] ^= 74;
                break;

            case 3:
                chars[index] ^= 88;
                break;

            }
        }
        return new String(chars).intern();
    }
}
