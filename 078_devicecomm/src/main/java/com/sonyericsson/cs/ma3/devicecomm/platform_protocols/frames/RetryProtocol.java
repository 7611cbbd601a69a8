package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.MessageHelper;

import java.util.Set;

/**
 * Channel that numbers its frames and waits for
 * the matching sequence numbers in both directions.
 */
public class RetryProtocol extends Channel {
    /**
     * Logger object.
     */
    private static Logger logger =
            LoggerFactory.getLogger();
    /**
     * Packet handler object.
     */
    private PacketParser handler =
            new MessageHelper();
    /**
     * Sequence number of the last accepted incoming data frame.
     */
    private byte txSequence;
    /**
     * Sequence number of the last acknowledged outgoing frame.
     */
    private byte rxSequence;
    /**
     * Packet types valid in this channel.
     */
    private Set<Byte> allowedTypes;

    /**
     * Create a channel with custom packet protocol.
     *
     * @param conn is the connection to use
     * @param address of the entity
     * @param context the log context
     */
    public RetryProtocol(final PacketConnection conn,
            final byte address, final LogContext context) {
        super(conn, address, context);
        allowedTypes = null;
        resetSequences();
    }

    /**
     * Method for setting expected packet types.
     * @param value is the set of allowed packet types
     */
    public void setAllowedTypes(final Set<Byte> value) {
        allowedTypes = value;
    }

    /**
     * Method to confirm if a introduced packet type is valid.
     * Every type is valid while no set has been given.
     * @param type is a packet type
     * @return a boolean telling if type is valid
     */
    public boolean isAllowed(final byte type) {
        if (allowedTypes == null) {
            return true;
        }
        return allowedTypes.contains(new Byte(type));
    }

    /**
     * Method for redefining packet handler objects.
     * @param value is a new handler object
     */
    public void setHandler(final PacketParser value) {
        handler = value;
    }

    /**
     * Sends a frame over this channel once and then waits
     * for the ErrorFrame carrying its sequence number.
     * ErrorFrames with another sequence number are logged
     * and skipped.
     *
     * @param payload is the payload of the packet
     * @param type is the packet type
     * @param timeout is the time out for receiving a packet
     * @param context for the log
     * @throws FlaggedException if something bad happens in the transmission
     * @throws IOWrapperException if an I/O error occurs while sending the packet
     * @throws StatusException if a frame other than an ErrorFrame arrives
     */
    @Override
    public synchronized void sendFrame(final byte[] payload,
            final byte type,
            final long timeout,
            final LogContext context)
            throws FlaggedException,
            IOWrapperException,
            StatusException {
        byte sequence = nextSequence(currentRxSequence());
        getConnection().sendPacket(
                payload,
                getAddress(),
                type,
                sequence,
                context);
        boolean accept = false;
        do {
            Frame res = getConnection().sendAndReceive(
                    timeout, context);
            checkHeader(res, context);
            if (res instanceof ErrorFrame) {
                ErrorFrame err = (ErrorFrame) res;
                if (err.getSequence() == sequence) {
                    nextRxSequence();
                    accept = true;
                } else {
                    StringBuilder msg =
                            new StringBuilder();
                    msg.append(MESSAGES[5]);
                    msg.append(err.getSequence() & 0xFF);
                    msg.append(MESSAGES[3]);
                    msg.append(Integer.toHexString(
                            err.getSequence() & 0xFF));
                    msg.append(MESSAGES[2]);
                    msg.append(sequence & 0xFF);
                    msg.append(MESSAGES[0]);
                    msg.append(Integer.toHexString(
                            sequence & 0xFF));
                    msg.append(MESSAGES[4]);
                    msg.append(getDescription());
                    logger.error(ErrorCode.EC_F2_157,
                            msg.toString(), context);
                }
            } else {
                String message =
                        MESSAGES[1] + res;
                logger.error(ErrorCode.EC_F2_156,
                        message, context);
                throw new StatusException(message);
            }
        } while (!accept);
    }

    /**
     * Receives data frames until one carries the expected
     * sequence number, acknowledges it and returns its
     * parsed payload. Frames with another sequence number
     * are logged and skipped.
     *
     * @param timeout is the time out for receiving a frame
     * @param context for the log
     * @return the parsed packet
     * @throws StatusException if a frame other than a DataFrame arrives
     * @throws IOWrapperException if an I/O error occurs
     * @throws FlaggedException if something bad happens in the transmission
     */
    @Override
    public Packet receiveMessage(
            final long timeout,
            final LogContext context)
            throws StatusException,
            IOWrapperException, FlaggedException {
        Packet result = null;
        do {
            Frame frame = getConnection().sendAndReceive(
                    timeout, context);
            checkHeader(frame, context);
            if (!(frame instanceof DataFrame)) {
                String message =
                        MESSAGES[6] + frame;
                logger.error(ErrorCode.EC_F2_155,
                        message, context);
                throw new StatusException(message);
            }
            DataFrame data = (DataFrame) frame;
            byte sequence =
                    nextSequence(currentTxSequence());
            byte seqNumber = data.getSequence();
            byte[] payload = data.getPayload();
            if (seqNumber == sequence) {
                result = handler.parse(
                        payload, context);
                nextTxSequence();
                getConnection().sendRequest(
                        getAddress(), seqNumber, context);
            } else {
                StringBuilder msg =
                        new StringBuilder();
                msg.append(MESSAGES[8]);
                msg.append(Integer.toHexString(
                        seqNumber & 0xFF));
                msg.append(MESSAGES[12]);
                msg.append(Integer.toHexString(
                        sequence & 0xFF));
                msg.append(MESSAGES[10]);
                msg.append(Integer.toHexString(
                        data.getType() & 0xFF));
                msg.append(new StringBuilder(MESSAGES[11])
                        .append(payload.length).toString());
                msg.append(new StringBuilder(MESSAGES[9])
                        .append(getDescription()).toString());
                msg.append(MESSAGES[7]);
                for (int index = 0;
                        index < 10
                        && index < payload.length;
                        index++) {
                    msg.append(
                            Integer.toHexString(
                            payload[index] & 0xFF)
                            + " ");
                }
                msg.append("");
                logger.error(ErrorCode.EC_F2_158,
                        msg.toString(), context);
            }
        } while (result == null);
        return result;
    }

    /**
     * Method to reset this channel's sequence values.
     */
    public void resetSequences() {
        txSequence = 0;
        rxSequence = 0;
    }

    /**
     * Method to retrieve this channel's tx sequence value.
     * @return current sequence
     */
    public byte getTxSequence() {
        return txSequence;
    }

    /**
     * Method to retrieve this channel's rx sequence value.
     * @return current sequence
     */
    public byte getRxSequence() {
        return rxSequence;
    }

    /**
     * Method for setting this channels sequence numbers.
     * @param tx value
     * @param rx value
     */
    public void setSequences(
            final byte tx,
            final byte rx) {
        txSequence = tx;
        rxSequence = rx;
    }

    /**
     * Amendment of sequence number.
     * @return the next in the sequence
     */
    protected synchronized byte nextTxSequence() {
        byte result =
                nextSequence(currentTxSequence());
        this.setTxSequence(result);
        return result;
    }

    /**
     * Increments a sequence number, wrapping from
     * 255 to 1.
     * @param old is the preceding sequence
     * @return the next item in the sequence
     */
    static byte nextSequence(final byte old) {
        int result = old & 0xFF;
        result = result + 1;
        return result > 0xFF
                ? 1
                : (byte) result;
    }

    /**
     * Amendment of sequence number.
     * @return the next in the sequence
     */
    private synchronized byte nextRxSequence() {
        byte result =
                nextSequence(currentRxSequence());
        this.setRxSequence(result);
        return result;
    }

    /**
     * Get the current Tx sequence for this channel.
     * @return is the Tx sequence value
     */
    protected byte currentTxSequence() {
        return txSequence;
    }

    /**
     * Set this channels Tx sequence.
     * @param value is the new sequence
     */
    private synchronized void setTxSequence(
            final byte value) {
        txSequence = value;
    }

    /**
     * Get the current Rx sequence for this channel.
     * @return is the Rx sequence value
     */
    private byte currentRxSequence() {
        return rxSequence;
    }

    /**
     * Set this channels Rx sequence.
     * @param value is the new sequence
     */
    private synchronized void setRxSequence(
            final byte value) {
        rxSequence = value;
    }

    /**
     * Log message fragments, decoded when the class is loaded.
     */
    private static final String[] MESSAGES;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "",
                "", "", "", "", "", ""};
        MESSAGES = new String[encoded.length];
        for (int slot = 0; slot < encoded.length; slot++) {
            char[] chars = encoded[slot].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 25;
                        break;
                    case 1:
                        mask = 73;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 104;
                        break;
                    default:
                        mask = 48;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            MESSAGES[slot] = new String(chars).intern();
        }
    }
}
