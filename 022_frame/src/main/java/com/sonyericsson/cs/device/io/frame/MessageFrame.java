package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * This class represents a base frame.<br>
 * <br>
 * Format:<br>
 * [Header][Payload][Trailer], where the header begins with START_BYTE<br>
 */
public class MessageFrame {

    private static LoggerInterface logger;

    /*
     * Start byte will be used by all frames always
     */
    public static final int START_BYTE = -119;

    private FrameHeader header = null;
    private ByteBlock payload = null;
    private ByteCell trailer = null;


    /** @return Current {@link FrameHeader} object */
    public FrameHeader getHeader() {
        return header;
    }


    /** @return Current {@link ByteBlock} object containing the payload */
    public ByteBlock getPayload() {
        return payload;
    }


    /** @return Current {@link ByteCell} object containing the trailer */
    public ByteCell getTrailer() {
        return trailer;
    }


    /**
     * Constructor creating an empty frame object
     * 
     * @throws IOException on failure
     */
    public MessageFrame() throws IOException {
        this((byte) 0, new byte[0]);
    }


    /**
     * Constructor
     * 
     * @param byteData Data to be sent in this message
     * @throws IOException on failure
     */
    public MessageFrame(byte type, byte[] byteData) throws IOException {
        this(type, byteData, false);
    }


    /**
     * Constructor
     * 
     * @param byteData Data to be sent in this message
     * @throws IOException on failure
     */
    public MessageFrame(byte type, byte[] byteData, boolean acknowledge) throws IOException {
        this(type, byteData, false, (byte) 1, (byte) 1);
    }


    /**
     * Constructor
     * 
     * @param byteData Data to be sent in this message
     * @throws IOException on failure
     */
    public MessageFrame(byte type, byte[] byteData, boolean acknowledge, byte direction, byte endpoint)
            throws IOException {
        this.header = new FrameHeader(type, acknowledge, byteData.length, direction, endpoint);
        this.payload = new ByteBlock(byteData);
        this.trailer = new ByteCell();
        this.trailer.reset();
        this.trailer.xor(this.header.getBytes());
        this.trailer.xor(this.payload.getBytes());
        this.trailer.finish();
    }


    /**
     * Constructor
     * 
     * @param byteData Data of a previously received message
     * @throws IOException on failure
     */
    public MessageFrame(byte[] byteData) throws IOException {
        int startIndex = -1;
        ByteCell tempCell = null;

        /* Do some simple check */
        if (byteData.length < 5) {
            throw new IOException(strings[14]);
        }

        /* Look for the start of the frame */
        for (int i = 0; (i < byteData.length) && (startIndex == -1); i++) {
            if (byteData[i] == START_BYTE) {
                startIndex = i;
            }
        }

        /* This could occur if byteData is corrupted */
        if (startIndex == -1) {
            throw new IOException(strings[12]);
        }

        /* A copy is needed so the other indexes will keep the same */
        byte[] subArray = new byte[byteData.length - startIndex];
        System.arraycopy(byteData, startIndex, subArray, 0, subArray.length);

        if (subArray.length < 4) {
            logger.debug(strings[16] + subArray.length + strings[18] + 4); //$NON-NLS-1$
            logger.debug(strings[15] + ByteUtils.bytesToString(subArray, StandardCharset.ISO_8859_1_CHARSET, false));
            throw new IOException(strings[17]);
        }

        byte[] headerBytes = new byte[4];
        System.arraycopy(subArray, 0, headerBytes, 0, headerBytes.length);
        this.header = new FrameHeader(headerBytes);

        int payloadSize = this.header.getSize();

        if (payloadSize < 0 || payloadSize > (subArray.length - headerBytes.length - 1)) {
            throw new IOException(strings[17]);
        }

        byte[] payloadBytes = new byte[payloadSize];
        System.arraycopy(subArray, headerBytes.length, payloadBytes, 0, payloadBytes.length);

        this.payload = new ByteBlock(payloadBytes);

        byte[] trailerBytes = new byte[1];
        System.arraycopy(subArray, headerBytes.length + payloadBytes.length, trailerBytes, 0, trailerBytes.length);

        /* The trailer is a single byte */
        this.trailer = new ByteCell(trailerBytes);

        tempCell = new ByteCell();
        tempCell.reset();
        tempCell.xor(this.header.getBytes());
        tempCell.xor(this.payload.getBytes());
        tempCell.finish();

        if (!this.trailer.matches(tempCell)) {
            throw new IOException(strings[13]);
        }
    }


    /**
     * Method to retrieve a full frame in byte format
     * 
     * @return byte[] representation of the message frame
     * @throws IOException on failure
     */
    public byte[] toBytes() throws IOException {
        byte[] byteFrame = new byte[this.header.getLength() + this.payload.getLength() + this.trailer.getLength()];

        int offset = 0;
        System.arraycopy(this.header.getBytes(), 0, byteFrame, offset, this.header.getLength());
        offset += this.header.getLength();
        System.arraycopy(this.payload.getBytes(), 0, byteFrame, offset, this.payload.getLength());
        offset += this.payload.getLength();
        System.arraycopy(this.trailer.getData(), 0, byteFrame, offset, this.trailer.getLength());

        return byteFrame;
    }


    /**
     * Get the length of a frame (size)
     * 
     * @return The length in bytes
     * @throws IOException on failure
     */
    public int length() throws IOException {
        return this.header.getLength() + this.payload.getLength() + this.trailer.getLength();
    }


    /** @return A string representation of this message frame */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(this.header.toString());
        sb.append(this.payload.toString());
        sb.append(this.trailer.toString());

        return sb.toString();
    }


    /**
     * Reads a {@link com.sonyericsson.cs.device.io.frame.MessageFrame} object from input stream.
     * 
     * @param bridge
     *            The {@link GenericCommunicationChannel} to use.
     * @return MessageFrame object, or null if none found.
     * @throws IOException if encounter IOException on input stream
     */
    public static MessageFrame readFrame(GenericCommunicationChannel bridge) throws IOException {
        return readFrame(bridge, 90000);
    }


    /**
     * Reads a {@link com.sonyericsson.cs.device.io.frame.MessageFrame} object from input stream.
     * 
     * @param bridge
     *            The {@link GenericCommunicationChannel} to use.
     * @param timeout
     *            The max time to wait for a frame to be found.
     * @return MessageFrame object, or null if none found.
     * @throws IOException if encounter IOException on input stream
     */
    public static MessageFrame readFrame(GenericCommunicationChannel bridge, int timeout) throws IOException {
        byte[] frameBytes, headerBytes = new byte[4];
        byte tempByte = 0;
        MessageFrame aFrame = null;
        int bytesExpected = 0, headerSize = 0, frameSize = 0;

        try {
            long timeoutTime = System.currentTimeMillis() + timeout;
            long currentTime = 0;
            bridge.setReadTimeout(timeout);
            byte[] asciiByteReference = bridge.readBytes(1);
            if (asciiByteReference != null && asciiByteReference.length > 0) {
                tempByte = asciiByteReference[0];
            }
            while (currentTime < timeoutTime && (tempByte != START_BYTE)) {
                bridge.setReadTimeout(timeout);
                asciiByteReference = bridge.readBytes(1);
                if (asciiByteReference != null && asciiByteReference.length > 0) {
                    tempByte = asciiByteReference[0];
                    // Log the received byte
                    logger.debug(strings[7] + tempByte //$NON-NLS-1$
                            + "\n" //$NON-NLS-1$
                            + strings[3] + MessageFrame.START_BYTE); //$NON-NLS-1$
                } else {
                    // Nothing was received
                    logger.debug(strings[4]); //$NON-NLS-1$
                }
                // Sleep to keep the loop from continuously utilising the cpu resources.
                Thread.sleep(50);
                currentTime = System.currentTimeMillis();
            }
            if (tempByte != 0) {
                bridge.setReadTimeout(timeout);
                byte[] subArray = bridge.readBytes(3);
                headerBytes[0] = tempByte;
                System.arraycopy(subArray, 0, headerBytes, 1, subArray.length);
            } else {
                logger.debug(strings[8]); //$NON-NLS-1$
            }
        } catch (Exception e) {
            logger.info(strings[10] + e.toString()); //$NON-NLS-1$
        }

        if (headerBytes.length != 4) {
            logger.debug(strings[1] + headerBytes.length + strings[11] + 4 + ""); //$NON-NLS-1$ //$NON-NLS-2$
            throw new IOException(strings[5] + headerBytes.length); //$NON-NLS-1$
        }

        headerSize = (new FrameHeader(headerBytes)).getSize();
        if (headerSize < 0 || headerSize > (Integer.MAX_VALUE - headerBytes.length - 1)) {
            throw new IOException(strings[6] + headerSize); //$NON-NLS-1$
        }
        frameBytes = null;
        try {
            bytesExpected = headerSize + 1;
            bridge.setReadTimeout(timeout);
            frameBytes = bridge.readBytes(bytesExpected);
        } catch (Exception e) {
            throw new IOException(strings[2] + e.toString()); //$NON-NLS-1$
        }
        if (frameBytes == null) {
            throw new IOException(strings[9]); //$NON-NLS-1$
        }
        if (frameBytes.length != bytesExpected) {
            throw new IOException(strings[6] + headerSize); //$NON-NLS-1$
        }
        frameSize = headerSize + headerBytes.length + 1;
        byte[] messageBytes = new byte[frameSize];

        System.arraycopy(headerBytes, 0, messageBytes, 0, headerBytes.length);
        System.arraycopy(frameBytes, 0, messageBytes, headerBytes.length, frameBytes.length);

        try {
            aFrame = new MessageFrame(messageBytes);
        } catch (IOException e) {
            logger.info(strings[0]); //$NON-NLS-1$
        }
        return aFrame;
    }

    private static final String[] strings;
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        String[] strs = new String[19];

        // Decode the string table: every character is XORed with a repeating five-value key
        for (int ti = 0; ti < strs.length; ti++) {
            char[] ca = encoded[ti].toCharArray();
            int tj = 0;
            while (tj < ca.length) {
                int n;
                switch (tj % 5) {
                case 0:
                    n = 0x43;
                    break;
                case 1:
                    n = 0x8;
                    break;
                case 2:
                    n = 0x44;
                    break;
                case 3:
                    n = 0x5e;
                    break;
                default:
                    n = 0x35;
                }
                ca[tj] ^= n;
                ++tj;
            }
            strs[ti] = new String(ca).intern();
        }
        strings = strs;
        logger = LoggingHandler.createLogger();
    }
}
