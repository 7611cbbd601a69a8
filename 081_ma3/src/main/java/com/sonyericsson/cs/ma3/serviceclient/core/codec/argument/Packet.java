package com.sonyericsson.cs.ma3.serviceclient.core.codec.argument;

import com.sonyericsson.cs.device.protocol.legacy.ByteArrays;
import com.sonyericsson.cs.generic.util.ExceptionUtil;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.SegmentedReadChannel;
import com.sonyericsson.cs.ma.fc.device.io.ChunkedReadChannel;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

import java.io.IOException;

/**
 * Abstract class that encapsulates a packet.
 */
public abstract class Packet {

    private static LoggerInterface logger = LoggingHandler.createLogger();

    public static final int HEADER_LENGTH = 4;
    public static final int FLAG_LOW = 1;
    public static final int FLAG_MID = 1;
    public static final int FLAG_HIGH = 1;
    public static final int MAX_TYPE = 3;

    public static final byte TOP_BIT = (byte)0x80;
    public static final byte TYPE_MARK = (byte)0x89;
    public static final byte CLEAR_BIT_MASK = (byte)0xBF;
    public static final byte FLAG_BIT = 0x40;

    public static final byte STATUS_OK = (byte)0x1;
    public static final byte STATUS_READY = (byte)0x1;

    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final byte[] ACK_PACKET = new byte[] {0x06};

    public static final boolean ENABLE_RETRY = true;
    public static final boolean DISABLE_RETRY = false;
    public static final boolean ENABLE_CHECK = true;
    public static final boolean DISABLE_CHECK = false;

    public static final byte MODE_ONE = 0x01;
    public static final byte MODE_TWO = 0x02;
    public static final byte MODE_THREE = 0x03;
    public static final byte MODE_FOUR = 0x04;
    public static final byte MODE_FIVE = 0x05;
    public static final byte MODE_NONE = (byte)0xFF;

    private int sourceId;
    private int targetId;
    private byte[] header;
    private byte[] payload;
    private byte[] checksum;
    private boolean valid = false;
    private boolean checksumPending = false;

    // Static (class) constructor. Decodes the obfuscated message strings.
    static {
        final String[] decoded = new String[63];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = Packet.decodeString(Packet.decodeChars(""));
        }

        strings = decoded;
    }

    private static final String[] strings;

    /**
     * Constructor.
     * 
     * @param sourceId the device ID for the source of this Packet
     * @param targetId the device ID for the target of this Packet
     */
    public Packet(final int sourceId, final int targetId) {
        this.sourceId = sourceId;
        this.targetId = targetId;
        header = null;
        payload = null;
        checksum = null;
        setValid(false);
    }

    /**
     * Constructor.
     *
     * @param sourceId the device ID for the source of this Packet
     * @param targetId the device ID for the target of this Packet
     * @param headerBytes the header packet
     * @param payload the payload data
     * @param checksum the checksum
     */
    public Packet(final int sourceId, final int targetId, final byte[] headerBytes, final byte[] payload, final byte[] checksum) {
        this.sourceId = sourceId;
        this.targetId = targetId;
        this.header = headerBytes;
        this.payload = payload;
        this.checksum = checksum;
        this.updateValid();
    }

    /**
     * Constructor.
     * 
     * @param sourceId the device ID for the source of this Packet
     * @param targetId the device ID for the target of this Packet
     * @param data the byte array to be parsed
     * @throws ManifestSectionException if the validation fails
     */
    public Packet(final int sourceId, final int targetId, final byte[] data) throws ManifestSectionException {
        final String prefix = logPrefix + strings[44];
        this.sourceId = sourceId;
        this.targetId = targetId;
        header = new byte[HEADER_LENGTH];
        byte[] checksumRead = null;
        int length = 0;

        if (data.length < 1 + HEADER_LENGTH) {
            logger.warn(ErrorCodes.EC_03_0DF, prefix + strings[42]);
            throw new ManifestSectionException(prefix + strings[42]);
        }

        System.arraycopy(data, 0, header, 0, HEADER_LENGTH);
        length = Packet.readLength(header);
        payload = new byte[length];

        if (data.length < HEADER_LENGTH + length + 1) {
            logger.warn(ErrorCodes.EC_03_0E0, prefix + strings[45]);
            throw new ManifestSectionException(prefix + strings[45]);
        }

        // Copy the payload, and keep a separate copy of the received checksum,
        // since the checksum array is recomputed below
        System.arraycopy(data, HEADER_LENGTH, payload, 0, length);
        checksum = new byte[1];
        checksumRead = new byte[1];
        System.arraycopy(data, HEADER_LENGTH + length, checksum, 0, 1);
        System.arraycopy(data, HEADER_LENGTH + length, checksumRead, 0, 1);

        // Verify the checksum
        resetChecksum();
        computeChecksum(header);
        computeChecksum(payload);
        sealChecksum();

        if (!verifyChecksum(checksumRead)) {
            logger.warn(ErrorCodes.EC_03_0E1, prefix + strings[43]);
            throw new ManifestSectionException(prefix + strings[43]);
        }

        updateValid();
    }

    /**
     * Get the Service Id of the source for this Packet.
     * 
     * @return the Service Id
     */
    public int getSourceId() {
        return sourceId;
    }

    /**
     * Get the Service Id of the target for this Packet.
     * 
     * @return the Service Id
     */
    public int getTargetId() {
        return targetId;
    }

    /**
     * Set this Packet as valid.
     *
     * @param b a boolean
     */
    public void setValid(final boolean b) {
        valid = b;
    }

    /**
     * Is this Packet valid?
     * 
     * @return true if valid or false if invalid
     */
    public boolean getValid() {
        return valid;
    }

    /**
     * Get the header bytes.
     * 
     * @return the header bytes
     */
    public byte[] getHeader() {
        return header;
    }

    /**
     * Get the payload bytes.
     * 
     * @return the payload bytes
     */
    public byte[] getPayload() {
        return payload;
    }

    /**
     * Get the checksum byte.
     * 
     * @return the checksum byte
     */
    public byte[] getChecksum() {
        return checksum;
    }

    /**
     * Update the valid state from the top bit of the header.
     */
    public void updateValid() {
        // Has the top bit been set to "1"?
        if ((header[0] & TOP_BIT) == TOP_BIT) {
            setValid(true);
        } else {
            setValid(false);
        }
    }

    /**
     * Set the header flag bit.
     * 
     * @param flag the flag value
     * @throws ManifestSectionException if the validation fails
     */
    protected void setHeaderFlag(final boolean flag) throws ManifestSectionException {
        checkHeader();
        setValid(flag);

        if (flag) {
            header[0] |= FLAG_BIT;
            header[0] &= 0xFF;
        } else {
            header[0] &= CLEAR_BIT_MASK;
            header[0] &= 0xFF;
        }
    }

    /**
     * Set the payload length.
     * 
     * @param num the length
     * @throws ManifestSectionException if the validation fails
     */
    protected void setPayloadLength(final int num) throws ManifestSectionException {
        final String prefix = logPrefix + strings[38];
        checkHeader();

        if ((num < 0) || (num > 65535)) {
            logger.warn(ErrorCodes.EC_03_0E2, prefix + strings[39] + num);
            throw new ManifestSectionException(prefix + strings[39] + num);
        }

        header[2] = (byte)(num & 0xFF);
        header[3] = (byte)((num >> 8) & 0xFF);
    }

    /**
     * Set the type bits of the header.
     * 
     * @param typeValue the type
     * @throws ManifestSectionException if the validation fails
     */
    public void setType(final int typeValue) throws ManifestSectionException {
        final String prefix = logPrefix + strings[36];
        checkHeader();

        if ((typeValue < 0) || (typeValue > MAX_TYPE)) {
            logger.warn(ErrorCodes.EC_03_0E3, prefix + strings[35] + typeValue);
            throw new ManifestSectionException(prefix + strings[35] + typeValue);
        }

        header[0] = (byte)(((header[0] & 0xC7) | ((typeValue << 3) & 0x38)) & 0xFF);
    }

    /**
     * Set the priority bits of the header.
     * 
     * @param priorityValue the priority
     * @throws ManifestSectionException if the validation fails
     */
    public void setPriority(final int priorityValue) throws ManifestSectionException {
        final String prefix = logPrefix + strings[60];
        checkHeader();

        if ((priorityValue < 0) || (priorityValue > 3)) {
            logger.warn(ErrorCodes.EC_03_0E4, prefix + strings[59] + priorityValue);
            throw new ManifestSectionException(prefix + strings[59] + priorityValue);
        }

        header[0] = (byte)(((header[0] & 0xF8) | ((priorityValue) & 0x03)) & 0xFF);
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append(header.toString());
        sb.append(payload.toString());
        sb.append(checksum.toString());

        return sb.toString();
    }

    /**
     * Initialize the header to the given length.
     *
     * @param length the length of the header
     */
    public void allocateHeader(final int length) {
        header = new byte[length];
    }

    /**
     * Set the payload. A null payload is stored as an empty array.
     *
     * @param data the payload data
     */
    public void setPayload(final byte[] data) {
        if (data == null) {
            payload = new byte[0];
        } else {
            payload = data;
        }
    }

    /**
     * Initialize the checksum to the given length.
     *
     * @param length the length of the checksum
     */
    public void allocateChecksum(final int length) {
        checksum = new byte[length];
    }

    /**
     * Reset the checksum value.
     * 
     * @throws ManifestSectionException if the validation fails
     */
    public void resetChecksum() throws ManifestSectionException {
        final String prefix = logPrefix + strings[62];
        checkChecksum();

        // Is the checksum pending?
        if (checksumPending) {
            logger.warn(ErrorCodes.EC_03_0E5, prefix + strings[61]);
            throw new ManifestSectionException(prefix + strings[61]);
        }

        checksum[0] = 0x00;
        checksumPending = false;
    }

    /**
     * Compute the checksum.
     * 
     * @param data the packet bytes to calculate on
     * @throws ManifestSectionException if the validation fails
     * @return the calculated checksum Object
     */
    public byte[] computeChecksum(final byte[] data) throws ManifestSectionException {
        int i = 0;
        final String prefix = logPrefix + strings[48];
        checkChecksum();

        // Is the checksum pending?
        if (checksumPending) {
            logger.warn(ErrorCodes.EC_03_0E6, prefix + strings[49]);
            throw new ManifestSectionException(prefix + strings[49]);
        } else {
            for (i = 0; i < data.length; i++) {
                checksum[0] ^= data[i];
            }
        }

        return checksum;
    }

    /**
     * Do the checksum value verification.
     * 
     * @param read the checksum to compare with
     * @return a boolean
     * @throws ManifestSectionException if the validation fails
     */
    public boolean verifyChecksum(final byte[] read) throws ManifestSectionException {
        checkChecksum();

        // Are the two arrays of the same size?
        if (checksum.length != read.length) {
            return false;
        }

        // Are the two arrays the same?
        for (int i = 0; i < checksum.length; i++) {
            if (checksum[i] != read[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Seal the checksum.
     * 
     * @return the calculated checksum Object
     * @throws ManifestSectionException if the validation fails
     */
    public byte[] sealChecksum() throws ManifestSectionException {
        final String prefix = logPrefix + strings[41];
        checkChecksum();

        // Is the checksum pending?
        if (checksumPending) {
            logger.warn(ErrorCodes.EC_03_0E7, prefix + strings[40]);
            throw new ManifestSectionException(prefix + strings[40]);
        } else {
            checksum[0] += 0x07;
            checksumPending = true;
        }

        return checksum;
    }

    /**
     * Check that the header array exists.
     * 
     * @throws ManifestSectionException if the validation fails
     */
    protected void checkHeader() throws ManifestSectionException {
        final String prefix = logPrefix + strings[46];

        // Does the property exist?
        if (header == null) {
            logger.warn(ErrorCodes.EC_03_0E8, prefix + strings[47]);
            throw new ManifestSectionException(prefix + strings[47]);
        }
    }

    /**
     * Check that the checksum array exists.
     * 
     * @throws ManifestSectionException if the validation fails
     */
    private void checkChecksum() throws ManifestSectionException {
        final String prefix = logPrefix + strings[24];

        // Does the property exist?
        if (checksum == null) {
            logger.warn(ErrorCodes.EC_03_0E9, prefix + strings[23]);
            throw new ManifestSectionException(prefix + strings[23]);
        }
    }

    /**
     * Send the data to the communication channel.
     * 
     * @param data the data to send
     * @param fc the communication channel
     * @param ackMode wait for an ACK after sending
     * @param ackTimeout the ACK timeout
     * @param ackPollDelay the ACK poll delay
     * @return true when the data has been sent
     * @throws ManifestSectionException if the validation fails
     */
    public boolean send(final byte[] data, final GenericCommunicationChannel fc, final boolean ackMode,
            final int ackTimeout, final int ackPollDelay) throws ManifestSectionException {

        final String prefix = logPrefix + strings[53];
        boolean error = false;

        int startPos = 0;
        int maxMessageSize = 0;
        int copyLength = 0;

        if (data == null) {
            logger.warn(ErrorCodes.EC_03_0EA, prefix + strings[52]);
            throw new ManifestSectionException(prefix + strings[52]);
        }

        // Decide the maximum amount of data to write in each loop
        try {
            maxMessageSize = fc.getMaxBufferSize();
        } catch (final IOException e) {
            logger.warn(ErrorCodes.EC_03_0EB, strings[51], e);
            throw new ManifestSectionException(strings[54] + ExceptionUtil.describe(e));
        }

        // If the entire data array is smaller than the buffer size...
        if (data.length <= maxMessageSize) {
            // Write the entire data array
            try {
                if (!fc.writeBytes(data)) {
                    error = true;
                }
            } catch (final IOException e) {
                logger.warn(ErrorCodes.EC_03_0EC, strings[5], e);
                throw new ManifestSectionException(strings[8] + ExceptionUtil.describe(e));
            }

            if (error) {
                logger.warn(ErrorCodes.EC_03_0ED, prefix + strings[50]);
                throw new ManifestSectionException(prefix + strings[50]);
            }

            // If we should get a response ACK from the device
            if (ackMode) {
                awaitResponse(ACK_PACKET, ackTimeout, ackPollDelay, fc);
            }

            return true;
        }

        // Data array is larger than the buffer. Break up in chunks and write each chunk
        for (startPos = 0; startPos < data.length;) {
            // Are there enough bytes left to still fill the buffer?
            if ((startPos + maxMessageSize) <= data.length) {
                copyLength = maxMessageSize;
            } else {
                // Only the remaining bytes are left to write
                copyLength = data.length - startPos;
            }

            // Create a new data object that contains the data that fits in the buffer
            final byte[] writeData = new byte[copyLength];
            System.arraycopy(data, startPos, writeData, 0, copyLength);

            // Write the data
            try {
                if (!fc.writeBytes(writeData)) {
                    error = true;
                }
            } catch (final IOException e) {
                logger.warn(ErrorCodes.EC_03_0EE, strings[5], e);
                throw new ManifestSectionException(strings[8] + ExceptionUtil.describe(e));
            }

            if (error) {
                logger.warn(ErrorCodes.EC_03_0EF, prefix + strings[55]);
                throw new ManifestSectionException(prefix + strings[55]);
            }

            startPos += copyLength;
        }

        // If we should get a response ACK from the device
        if (ackMode) {
            awaitResponse(ACK_PACKET, ackTimeout, ackPollDelay, fc);
        }

        return true;
    }

    /**
     * Wait for a response.
     * 
     * @param expectedResponse the response expected
     * @param ackTimeout the ACK timeout
     * @param ackPollDelay the ACK poll delay
     * @param fc the communication channel
     * @throws ManifestSectionException if the response does not arrive
     */
    private void awaitResponse(final byte[] expectedResponse, final int ackTimeout, final int ackPollDelay,
            final GenericCommunicationChannel fc) throws ManifestSectionException {
        final String prefix = logPrefix + strings[31];

        try {
            final long endMillis = System.currentTimeMillis() + ackTimeout;
            long currentMillis = 0L;
            // A timeout of -1 means that no response can be expected
            final boolean ackResponsePossible = !(ackTimeout == -1);
            byte[] responseData = null;
            String stringResponse = null;
            String stringExpectedAck = null;

            if (ackResponsePossible) {
                // Poll for the expected response until the timeout has been reached
                while (currentMillis < endMillis) {
                    responseData = null;
                    try {
                        // Set the read timeout
                        fc.setReadTimeout(ackTimeout);
                        responseData = fc.readBytes(expectedResponse.length);
                    } catch (final Exception e) {
                        logger.warn(ErrorCodes.EC_03_0F0, prefix + strings[25], e);
                        throw new ManifestSectionException(prefix + strings[28] + e.getMessage());
                    }

                    if ((responseData == null) || (responseData.length <= 0)) {
                        logger.debug(prefix + strings[27]);
                    } else {
                        stringResponse = new String(responseData);
                        stringExpectedAck = new String(expectedResponse);

                        // Decide if the received bytes contain the expected response
                        if (stringResponse.indexOf(stringExpectedAck) != -1) {
                            return;
                        }
                    }

                    // Wait before reading again
                    Thread.sleep(ackPollDelay);
                    currentMillis = System.currentTimeMillis();
                }
            } else {
                logger.warn(ErrorCodes.EC_03_0F1, prefix + strings[26]);
                throw new ManifestSectionException(prefix + strings[26]);
            }

        } catch (final Exception e) {
            logger.warn(ErrorCodes.EC_03_0F2, prefix + strings[26], e);
            throw new ManifestSectionException(prefix + strings[30] + e);
        }

        // The timeout was reached without the expected response
        logger.warn(ErrorCodes.EC_03_0F3, prefix + strings[29] + ackTimeout + strings[32] + ackPollDelay);
        throw new ManifestSectionException(prefix + strings[29] + ackTimeout + strings[32] + ackPollDelay);
    }

    /**
     * Get all header and data bytes. This is a non-aggregated byte array representing the entire packet.
     * 
     * @return the byte array containing the entire packet
     */
    public byte[] toBytes() {
        int currentLength = 0;
        final byte[] command = new byte[header.length + payload.length + checksum.length];

        System.arraycopy(header, 0, command, currentLength, header.length);
        currentLength += header.length;

        System.arraycopy(payload, 0, command, currentLength, payload.length);
        currentLength += payload.length;

        System.arraycopy(checksum, 0, command, currentLength, checksum.length);

        return command;
    }

    /**
     * Receive the data from the communication channel.
     *
     * @param fc the communication channel
     * @param ackTimeout the ACK timeout
     * @throws ManifestSectionException if the validation fails
     */
    public void receive(final GenericCommunicationChannel fc, final int ackTimeout) throws ManifestSectionException {
        final int codecMode = ArgumentCodec.mode;
        boolean secondPackage = false;
        final String prefix = logPrefix + strings[14];
        byte[] data = null;
        int responseLength = 0;
        int headerLength = 0;

        // Read the first response byte
        try {
            // Set the read timeout
            fc.setReadTimeout(ackTimeout);
            data = fc.readBytes(1);
        } catch (final IOException e) {
            logger.warn(ErrorCodes2.EC_A3_046, strings[19]);
            throw new ManifestSectionException(prefix + strings[12]);
        }

        // Decide if we reach the timeout without receiving any data
        if (data.length != 1) {
            logger.warn(ErrorCodes.EC_03_0F4, prefix + strings[7] + data.length);
            throw new ManifestSectionException(prefix + strings[7] + data.length);
        }

        // Decide if the message is a message with marked frame or not
        secondPackage = isMarkedFrame(data);
        if (secondPackage) {
            headerLength = 3;
        } else {
            headerLength = 4;
            logger.debug(prefix + strings[15] + Integer.toHexString(data[0] & 0xFF));
        }

        // Read the rest of the header for a marked frame, otherwise a whole header
        byte[] headerFirstPart = null;
        try {
            // Set the read timeout
            fc.setReadTimeout(ackTimeout);
            headerFirstPart = fc.readBytes(headerLength);
        } catch (final IOException e) {
            logger.warn(ErrorCodes2.EC_A3_047, strings[11]);
            throw new ManifestSectionException(prefix + strings[20]);
        }

        // Copy the header
        byte[] headerBytes = new byte[4];
        if (secondPackage) {
            System.arraycopy(data, 0, headerBytes, 0, 1);
            System.arraycopy(headerFirstPart, 0, headerBytes, 1, headerLength);
        } else {
            System.arraycopy(headerFirstPart, 0, headerBytes, 0, headerLength);
        }

        // Decide if the size of the array is correct.
        if (headerBytes.length != 4) {
            logger.error(ErrorCodes.EC_03_0C1, prefix + strings[2] + headerBytes.length + strings[3] + 4);
            throw new ManifestSectionException(prefix + strings[6] + headerBytes.length);
        }

        responseLength = Packet.readLength(headerBytes);
        byte[] remainingBytes = new byte[0];

        // Read the rest of the message: the payload and the checksum byte
        try {
            if (fc.getMaxBufferSize() < responseLength + 1) {
                if (fc instanceof ChunkedReadChannel
                        || fc instanceof SegmentedReadChannel) {
                    // Read in chunks of at most the buffer size
                    int remaining = responseLength + 1;
                    while (remaining > 0) {
                        final int readMax = Math.min(fc.getMaxBufferSize(), remaining);
                        fc.setReadTimeout(ackTimeout);
                        remainingBytes = ByteArrays.concat(remainingBytes, fc.readBytes(readMax));
                        remaining -= readMax;
                    }
                } else {
                    remainingBytes = new byte[0];
                    final long startMillis = System.currentTimeMillis();
                    // Read one byte at a time until the timeout has been reached
                    while (remainingBytes.length < responseLength + 1) {
                        final long endMillis = startMillis + ackTimeout;
                        if (endMillis <= System.currentTimeMillis()) {
                            break;
                        } else {
                            remainingBytes = ByteArrays.concat(remainingBytes, fc.readBytes(1));
                        }
                    }
                }
            } else {
                // The whole rest of the message fits in the buffer
                fc.setReadTimeout(ackTimeout);
                remainingBytes = fc.readBytes(responseLength + 1);
            }
        } catch (final Exception e) {
            logger.warn(ErrorCodes.EC_03_0F6, prefix + strings[4] + e.toString(), e);
            throw new ManifestSectionException(prefix + strings[4] + e.toString());
        }

        if (remainingBytes == null) {
            logger.warn(ErrorCodes.EC_03_0F7, prefix + strings[18]);
            throw new ManifestSectionException(prefix + strings[18]);
        }

        if (remainingBytes.length != responseLength + 1) {
            logger.error(ErrorCodes.EC_03_0C2, prefix + strings[13] + headerBytes.length);

            for (int i = 0; i < headerBytes.length; i++) {
                logger.trace(prefix + strings[0] + i + strings[10] + Integer.toHexString(headerBytes[i] & 0xFF));
            }

            logger.error(ErrorCodes.EC_03_0C3,
                    prefix + strings[17] + remainingBytes.length);

            for (int j = 0; j < remainingBytes.length; j++) {
                logger.trace(prefix + strings[1] + j + strings[10] + Integer.toHexString(remainingBytes[j] & 0xFF) + strings[9]
                        + (char)(remainingBytes[j]));
            }

            logger.warn(ErrorCodes.EC_03_0F8, prefix + strings[16] + remainingBytes.length + strings[21]
                    + responseLength);
            throw new ManifestSectionException(prefix + strings[16] + remainingBytes.length + strings[21]
                    + responseLength);
        }

        final byte[] payload = new byte[responseLength];
        final byte[] checksum = new byte[1];

        System.arraycopy(remainingBytes, 0, payload, 0, responseLength);

        // Copy the Checksum bytes, which will be the last byte in the data
        // byte-array.
        System.arraycopy(remainingBytes, responseLength, checksum, 0, 1);

        // Store the data.
        this.header = headerBytes;
        this.payload = payload;
        this.checksum = checksum;

        // Acknowledge the received packet
        try {
            // Send the ACK.
            fc.writeBytes(ACK_PACKET);
        } catch (final IOException e) {
            logger.warn(ErrorCodes.EC_03_102, strings[5], e);
            throw new ManifestSectionException(strings[8] + ExceptionUtil.describe(e));
        }

        // Does the opcode of this message match the looked-up opcode?
        if (getOpcode() == CodeTable.lookupValue(9,
                this.sourceId,
                this.targetId,
                this.getMode())) {
            logger.debug(prefix + strings[22]);
            logger.debug("\n" + this.toString());

            // Recursively fetch the next message.
            this.receive(fc, ackTimeout);
        }

        if (ScriptCommand.flipFlag) {
            final int temp = codecMode + 1;
            ArgumentCodec.mode = temp;
        }

    }

    /**
     * Is the top bit of the first byte set?
     * 
     * @param binary the binary arrays
     * @return return true if the top bit is set
     * @throws ManifestSectionException if the validation fails
     */
    public static synchronized boolean isTopBitSet(final byte[] binary) throws ManifestSectionException {
        final String prefix = logPrefix + strings[37];

        if (binary == null) {
            logger.warn(ErrorCodes.EC_03_0F9, prefix + strings[33]);
            throw new ManifestSectionException(prefix + strings[33]);
        }

        if ((binary[0] & TOP_BIT) == TOP_BIT) {
            return true;
        }

        return false;
    }

    /**
     * Is the first byte of the binary marked with the frame mark bits?
     * 
     * @param binary the binary arrays
     * @return return true if the binary is marked
     * @throws ManifestSectionException if the validation fails
     */
    public static synchronized boolean isMarkedFrame(final byte[] binary) throws ManifestSectionException {
        final String prefix = logPrefix + strings[34];

        if (binary == null) {
            logger.warn(ErrorCodes.EC_03_0FA, prefix + strings[33]);
            throw new ManifestSectionException(prefix + strings[33]);
        }

        if ((binary[0] & TYPE_MARK) == TYPE_MARK) {
            return true;
        }

        return false;
    }

    /**
     * Get the MODE from the Packet.
     * 
     * @return the MODE, or -1 if this is not a frame
     * @throws ManifestSectionException if the validation fails
     */
    public int getMode() throws ManifestSectionException {
        final String prefix = logPrefix + strings[56];

        if (this instanceof AbstractFrame) {
            checkHeader();
            if (header[1] >= 0x00 && header[1] <= 0x05) {
                return header[1];
            }
            logger.warn(ErrorCodes.EC_03_0FB, prefix + strings[57]);
            throw new ManifestSectionException(prefix + strings[57]);
        }
        return -1;
    }

    /**
     * Read a length value from a header.
     * 
     * @param header2 the header
     * @return returned length value
     * @throws ManifestSectionException if the header is null
     */
    public static synchronized int readLength(final byte[] header2) throws ManifestSectionException {
        int num = 0;
        final String prefix = logPrefix + strings[58];

        if (header2 == null) {
            logger.warn(ErrorCodes.EC_03_0FC, prefix + strings[47]);
            throw new ManifestSectionException(prefix + strings[47]);
        }

        num = ((header2[2] & 0xFF) + ((header2[3] << 8) & 0xFF00)) & 0xFFFF;

        return num;
    }

    /**
     * Return a request frame.
     *
     * @return a request frame
     */
    public abstract byte[] buildRequest();

    /**
     * Return a response frame.
     *
     * @return a response frame
     */
    public abstract byte[] buildResponse();

    /**
     * Return a notification frame.
     *
     * @return a notification frame
     */
    public abstract byte[] buildNotification();

    /**
     * Return the message opcode.
     *
     * @return the message opcode
     */
    public abstract int getOpcode();

    /**
     * Return the frame title.
     *
     * @return the frame title
     */
    public abstract String getTitle();

    /**
     * Return a short summary of the frame.
     *
     * @return a short summary
     */
    public abstract String getSummary();

    /**
     * Return a string representation of the frame.
     *
     * @return a string representation of the frame
     */
    public abstract String getDetails();

    /**
     * The dispatch method is used to send the payload to the given device with the specified opcode.
     *
     * @param opcode the opcode
     * @param data the payload data
     * @param retry wait for an ACK
     * @param retryTimeout the ACK timeout
     * @param retryDelay the ACK poll delay
     * @throws ManifestSectionException if the validation fails
     */
    public abstract void dispatch(final int opcode, final byte[] data, final boolean retry,
            final int retryTimeout, final int retryDelay) throws ManifestSectionException;

    /**
     * Decode an obfuscated string by XOR-ing each character with a rotating key.
     *
     * @param data the characters to decode
     * @return the decoded string
     */
    private static String decodeString(final char[] data) {
        int i = 0;

        for (i = 0;; i++) {
            if (i <= data.length - 1) {
                switch (i % 5) {
                case 0:
                    data[i] ^= 0x72;
                    break;
                case 1:
                    data[i] ^= 0x62;
                    break;
                case 2:
                    data[i] ^= 0x4B;
                    break;
                case 3:
                    data[i] ^= 0x1F;
                    break;
                default:
                    data[i] ^= 0x0D;
                }
            }
            else {
                return new String(data).intern();
            }
        }
    }

    /**
     * Prepare an obfuscated string for decoding. A single character is additionally masked.
     *
     * @param data the obfuscated string
     * @return an array of characters to decode
     */
    private static char[] decodeChars(final String data) {
        final char[] chars = data.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 0x0D;
        }

        return chars;
    }

    /**
     * Prefix for all log and exception messages.
     */
    private static String logPrefix;

    static {
        Packet.logPrefix = Packet.decodeString(Packet.decodeChars(""));
    }

}
