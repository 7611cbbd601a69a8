package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;

/**
 * Builds and reads frames exchanged with scripts.
 * 
 * All frames have the same general format: STX, a four byte length, a type
 * byte, the payload, a two byte checksum and ETX.
 * 
 */
public class ScriptFrame {

    /**
     * Static constant: the logger.
     */
    private static Logger2 logger;

    /**
     * Automation frame constants.
     */
    public static final byte STX = 0x02;

    /**
     * Automation frame constants.
     */
    public static final byte ETX = 0x03;

    /**
     * Automation frame constants.
     */
    public static final int PROTOCOL_VERSION = 0x01;

    /**
     * Automation frame constants.
     */
    public static final int LENGTH_FIELD_SIZE = 4;

    /**
     * Automation frame constants.
     */
    public static final int FLAG_ONE = 0x01;

    /**
     * Automation frame, maximum size of the payload.
     */
    public static final int MAX_PAYLOAD_SIZE = 131082;

    /**
     * Automation frame constants.
     */
    public static final int CHECKSUM_SIZE = 2;

    /**
     * The main start byte.
     */
    private byte[] stx = null;

    /**
     * The data length.
     */
    private byte[] length = null;

    /**
     * The data type.
     */
    private byte[] type = null;

    /**
     * The data content; the actual message.
     */
    private byte[] payload = null;

    /**
     * The cs, the checksum of the data frame.
     */
    private byte[] checksum = null;

    /**
     * The etx, the end character of the data frame.
     */
    private byte[] etx = null;

    /**
     * The length of the data content; the message.
     */
    private int payloadLength = -1;

    /**
     * The kind id constant.
     */
    public static final byte KIND_ID = (byte) 0x01;

    /**
     * Constructor that initiates the transmitting frame objects of the byte
     * array fields.
     */
    public ScriptFrame() {
        // Setup the data holding objects.
        stx = new byte[1];
        stx[0] = STX;
        length = new byte[LENGTH_FIELD_SIZE];
        type = new byte[1];
        checksum = new byte[CHECKSUM_SIZE];
        etx = new byte[1];
        etx[0] = ETX;
    }

    /**
     * Constructor that takes the byte array containing binary data from the
     * arriving frame and fills the data fields from it.
     * 
     * @param rawScriptData
     *            is the receiving binary data array.
     * @throws Exception
     *             in case the data is too short for the frame fields.
     */
    public ScriptFrame(byte[] rawScriptData) throws Exception {
        this();

        int ix = 0;

        // STX.
        System.arraycopy(rawScriptData, ix, stx, 0, 1);
        ix++;

        // Length.
        System.arraycopy(rawScriptData, ix, length, 0, LENGTH_FIELD_SIZE);
        ix += LENGTH_FIELD_SIZE;

        // Type.
        System.arraycopy(rawScriptData, ix, type, 0, 1);
        ix++;

        // Payload.
        payloadLength = rawScriptData.length - 9;
        payload = new byte[payloadLength];
        System.arraycopy(rawScriptData, ix, payload, 0, payloadLength);
        ix += payloadLength;

        // Checksum.
        System.arraycopy(rawScriptData, ix, checksum, 0, CHECKSUM_SIZE);
        ix += CHECKSUM_SIZE;

        // ETX is not read.
    }

    /**
     * Returns whether the calculated checksum fits the expected checksum.
     * 
     * @return true if the calculated checksum fits the expected checksum, and
     *         false if not or if checksum problems occur.
     */
    public boolean isChecksumValid() {
        long expectedChecksum = ((checksum[0] & 0xFF) << 8) + (checksum[1] & 0xFF);
        long calculatedChecksum;

        try {
            calculatedChecksum = calculateChecksum();
        } catch (Exception ex) {
            return false;
        }

        return expectedChecksum == calculatedChecksum;
    }

    /**
     * Sets the payload data in order to build a frame.
     * 
     * @param payload
     *            the payload in which to set.
     * @param tags
     *            the tags used for logging.
     * @return true if the payload is not empty and not larger than the
     *         maximum, false otherwise.
     */
    public boolean setPayload(byte[] payload, TagProvider tags) {
        if (payload != null && payload.length >= 1 && payload.length <= MAX_PAYLOAD_SIZE) {
            this.payload = payload;
            return true;
        } else {
            int max = payload == null ? 0 : payload.length;
            logger.logVerbose(IdConstants.PAYLOAD_LENGTH_INVALID, STRINGS[3] + max + STRINGS[2] + MAX_PAYLOAD_SIZE
                    + STRINGS[1], tags);
            return false;
        }
    }

    /**
     * Sets the checksum data.
     * 
     * @param value
     *            the two byte value checksum data to set.
     */
    private void setChecksum(long value) {
        checksum[0] = (byte) (value & 0xFF);
        checksum[1] = (byte) ((value >> 8) & 0xFF);
    }

    /**
     * Sets the type data which describes the content of the payload.
     * 
     * @param value
     *            is the the type of the payload field.
     */
    public void setType(byte value) {
        type[0] = value;
    }

    /**
     * Returns the type data which describes the content of the payload.
     * 
     * @return the type data set in this frame.
     */
    public byte getType() {
        return type[0];
    }

    /**
     * Returns the payload data.
     * 
     * @return The payload data set for this frame.
     */
    public byte[] getPayload() {
        return payload;
    }

    /**
     * Sets the length data which describes the total length of all data
     * fields.
     * 
     * @param value
     *            is the total length of all fields.
     */
    private void setLength(int value) {
        // Set the total frame length.
        length[0] = (byte) (value & 0xFF);
        length[1] = (byte) ((value >> 8) & 0xFF);
        length[2] = (byte) ((value >> 16) & 0xFF);
        length[3] = (byte) ((value >> 24) & 0xFF);
    }

    /**
     * Returns the payload length read by the constructor taking raw frame
     * data.
     * 
     * @return the payload length, or -1 if the frame was not read from raw
     *         data.
     */
    public int getPayloadLength() {
        return payloadLength;
    }

    /**
     * Sets the length field and the checksum value.
     * 
     * @param tags
     *            the tags used for logging.
     * @return true if the length and checksum were set, false if the checksum
     *         calculation failed.
     */
    public boolean prepareFrame(TagProvider tags) {

        setLength(stx.length + length.length + type.length + payload.length + checksum.length + etx.length);

        try {
            setChecksum(calculateChecksum());
        } catch (Exception ex) {
            logger.logVerbose(IdConstants.PREPARE_FRAME_FAILED, STRINGS[0], ex, tags);
            return false;
        }

        return true;
    }

    /**
     * Calculates the checksum value according to the algorithm (0xFFFF + sum
     * of protocol bytes) & 0xFFFF. The checksum and ETX bytes are not
     * included.
     * 
     * @return the calculated checksum number.
     */
    private long calculateChecksum() throws Exception {
        long sum = 0xFFFF;

        // STX bytes.
        for (int ix = 0; ix < stx.length; ix++) {
            sum += stx[ix] & 0xFF;
        }
        sum &= 0xFFFF;

        // Length bytes.
        for (int ix = 0; ix < length.length; ix++) {
            sum += length[ix] & 0xFF;
        }
        sum &= 0xFFFF;

        // Type bytes.
        for (int ix = 0; ix < type.length; ix++) {
            sum += type[ix] & 0xFF;
        }
        sum &= 0xFFFF;

        // Payload bytes.
        for (int ix = 0; ix < payload.length; ix++) {
            sum += payload[ix] & 0xFF;
        }
        sum &= 0xFFFF;

        return sum;
    }

    /**
     * Returns the total frame (including STX and ETX bytes).
     * 
     * @param tags
     *            the tags used for logging.
     * @return the byte array representation of the current object, but the
     *         empty array when exception.
     * @throws Exception
     *             in case of problems associated with the total prepared frame
     *             data fields.
     */
    public byte[] toBytes(TagProvider tags) throws Exception {
        byte[] failedtoByteArray = {};

        try {
            byte[] totalFrame = concat(new byte[][] { stx, length, type, payload, checksum, etx }, tags);
            return totalFrame;
        } catch (Exception ex) {
            logger.logVerbose(IdConstants.FRAME_TO_BYTES_FAILED, STRINGS[4], ex, tags);
        }

        // Some exception.
        return failedtoByteArray;
    }

    /**
     * Method is only for logging purpose.
     * 
     * @param tags
     * @return the hexadecimal representation of the current object.
     */
    public String toHexString(TagProvider tags) throws Exception {
        byte[] bytes = toBytes(tags);
        String str = "";
        for (int ix = 0; ix < bytes.length; ix++) {
            str += ByteUtils.toHexPadded(bytes[ix], 2) + " ";
        }
        return str;
    }

    /**
     * Concatenation of all given byte arrays.
     * 
     * @param pieces
     *            the array of arrays.
     * @param tags
     *            the tags used for logging.
     * @return the concatenation of all arrays that are members of the
     *         argument, or an empty array on exception.
     */
    public static byte[] concat(byte[][] pieces, TagProvider tags) {
        try {
            // Find the total length.
            int ix = 0;
            int total = 0;
            for (ix = 0; ix < pieces.length; ix++) {
                total += pieces[ix].length;
            }
            byte[] result = new byte[total];

            // Concatenate all arrays.
            int dest = 0;
            for (ix = 0; ix < pieces.length; ix++) {
                System.arraycopy(pieces[ix], 0, result, dest, pieces[ix].length);
                dest += pieces[ix].length;
            }
            return result;

        } catch (Exception ex) {
            logger.logVerbose(IdConstants.FRAME_CONCAT_FAILED, STRINGS[5], ex, tags);
        }

        // In case of some exception or ugly error.
        return new byte[0];
    }

    // beginning of literals.
    private static final String[] STRINGS;

    static {
        STRINGS = new String[6];
        STRINGS[0] = decode("");
        STRINGS[1] = decode("");
        STRINGS[2] = decode("");
        STRINGS[3] = decode("");
        STRINGS[4] = decode("");
        STRINGS[5] = decode("");
        logger = Log.getDefaultLogger();
    }

    /**
     * Unmasks a literal stored XOR-masked with a five value cycle.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int ix = 0; ix < chars.length; ix++) {
            int mask;
            switch (ix % 5) {
            case 0:
                mask = 101;
                break;
            case 1:
                mask = 32;
                break;
            case 2:
                mask = 13;
                break;
            case 3:
                mask = 14;
                break;
            default:
                mask = 41;
                break;
            }
            chars[ix] = (char) (chars[ix] ^ mask);
        }
        return new String(chars).intern();
    }
}
