package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transport.parsers.data.FrameHandler;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message.MessageParserFactory;

/**
 * Channel that is freely controlled by client
 * specified PacketParsers. The dispatcher hands
 * the payload of incoming DataFrames to one
 * PacketParser and the payload of AckFrames to
 * another.
 * <br>
 * By default DataFrames go to a FrameHandler and
 * AckFrames to a MessageParserFactory.
 *
 */
public class DispatchProtocol extends Channel {
    /**
     * Logger object.
     */
    private static Logger logger =
            LoggerFactory.getLogger();
    /**
     * Handler for data Frames.
     */
    private PacketParser dataHandler;
    /**
     * Handler for AckFrames.
     */
    private PacketParser infoHandler;

    /**
     * Creates a dispatcher channel with MA3 data
     * and info Frame handlers.
     *
     * @param connection on this channel runs
     * @param entityType of this channels entity
     * @param context this channel operates in
     */
    public DispatchProtocol(
            final PacketConnection connection,
            final byte entityType,
            final LogContext context) {
        super(connection, entityType, context);
        dataHandler = new FrameHandler();
        infoHandler = new MessageParserFactory();
    }

    /**
     * Allows setting different packet handlers than
     * the defaults.
     *
     * @param dataPH for handling DataFrames
     * @param infoPH for handling AckFrames
     */
    public void setHandlers(
            final PacketParser dataPH,
            final PacketParser infoPH) {
        dataHandler = dataPH;
        infoHandler = infoPH;
    }

    @Override
    public synchronized void sendFrame(
            final byte[] payload,
            final byte frameType,
            final long timeout,
            final LogContext cont)
            throws IOWrapperException {
        byte sequence = 0x00;
        getConnection().sendPacket(payload, getAddress(), frameType,
                sequence, cont);
    }

    @Override
    public Packet receiveMessage(
            final long timeout,
            final LogContext context)
            throws StatusException,
            IOWrapperException,
            FlaggedException {
        Frame frame = getConnection().sendAndReceive(
                timeout, context);
        checkHeader(frame, context);
        if (frame instanceof DataFrame) {
            DataFrame data = (DataFrame) frame;
            return dataHandler.parse(
                    data.getPayload(), context);
        }
        if (frame instanceof AckFrame) {
            AckFrame data = (AckFrame) frame;
            return infoHandler.parse(
                    data.getPayload(), context);
        }
        String message =
                MESSAGES[2]
                + frame;
        logger.error(ErrorCode.EC_F2_154, message, context);
        throw new StatusException(message);
    }

    /**
     * Accepts frames addressed to this channel or to
     * the dispatcher address 0xEE.
     */
    @Override
    protected void checkHeader(
            final Frame frame,
            final LogContext context)
            throws StatusException {
        byte messageType = frame.getAddress();
        byte dispatcherType =
                (byte) 0xEE;
        if ((messageType != dispatcherType)
                && (messageType != getAddress())) {
            String message =
                    MESSAGES[0]
                    + Integer.toHexString(
                    getAddress() & 0xFF)
                    + MESSAGES[1]
                    + Integer.toHexString(
                    frame.getAddress() & 0xFF);
            logger.error(ErrorCode.EC_F2_159,
                    message, context);
            throw new StatusException(message);
        }
    }

    /**
     * Log message fragments, decoded when the class is loaded.
     */
    private static final String[] MESSAGES;

    static {
        String[] encoded = {"", "", ""};
        MESSAGES = new String[encoded.length];
        for (int slot = 0; slot < encoded.length; slot++) {
            char[] chars = encoded[slot].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    default:
                        mask = 32;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            MESSAGES[slot] = new String(chars).intern();
        }
    }

}
