package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.util.Diagnostics;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;

public class FramedMessage {
    private static Logger2 log = Log.getDefaultLogger();

    /** Start marker value. */
    public static final int START_MARKER = -0x77;

    /** Frame header block. */
    private HeaderBlock header = null;

    /** Frame data block. */
    public ByteData body = null;

    /** Frame trailing checksum. */
    public XorChecksum checksum = null;

    public HeaderBlock getHeader() {
        return header;
    }

    public ByteData getBody() {
        return body;
    }

    public XorChecksum getChecksum() {
        return checksum;
    }

    public FramedMessage() throws FrameException {
        this(0, new byte[0]);
    }

    public FramedMessage(final int type, final byte[] payload) throws FrameException {
        this(type, payload, false);
    }

    public FramedMessage(final int type, final byte[] payload, final boolean crypted) throws FrameException {
        this(type, payload, false, 1, 1);
    }

    /**
     * Constructs a frame from the supplied payload.
     * 
     * @param type Frame type.
     * @param payload Payload as bytes.
     * @throws FrameException If the frame could not be constructed.
     */
    public FramedMessage(final int type, final byte[] payload, final boolean crypted,
            final int accessoryId, final int sequence) throws FrameException {
        header = new HeaderBlock(type, crypted, payload.length, accessoryId, sequence);

        // The frame type decides which body type to construct.
        if (type == 30) {
            body = new RecordData(payload);
        } else if (type == 88) {
            body = new ControlBlock(payload);
        } else {
            body = new ByteData(payload);
        }

        // Calc the checksum
        checksum = new XorChecksum();
        checksum.reset();
        checksum.update(header.getData());
        checksum.update(body.getData());
        checksum.finish();
    }

    /**
     * Constructs a frame from raw data.
     * 
     * @param frameBytes Frame as bytes. This is the data to be parsed as frame data. What comes before the first frame start marker will not be considered.
     * @throws FrameException If the data is too short, has no start marker or has a bad checksum.
     */
    public FramedMessage(byte[] frameBytes) throws FrameException {
        if (frameBytes.length < 5) {
            throw new FrameException(strings[12]);
        }

        // Find the frame start marker value
        int headerOffset = -1;
        for (int i = 0; i < frameBytes.length && headerOffset == -1; i++) {
            if (frameBytes[i] == START_MARKER) {
                headerOffset = i;
            }
        }

        if (headerOffset == -1) {
            throw new FrameException(strings[11]);
        }

        byte[] relevantData = new byte[frameBytes.length - headerOffset];

        System.arraycopy(frameBytes, headerOffset, relevantData, 0, relevantData.length);

        // Header: first four bytes
        byte[] headerBytes = new byte[4];
        System.arraycopy(relevantData, 0, headerBytes, 0, 4);

        header = new HeaderBlock(headerBytes);

        // Check the payload size
        // Intended payload length, + header (4) + checksum (1)
        int payloadLength = header.getPayloadLength();
        if (relevantData.length >= (payloadLength + 4 + 1)) {

            // Read the payload
            byte[] dataBytes = new byte[payloadLength];
            System.arraycopy(relevantData, 4, dataBytes, 0, payloadLength);

            // The frame type decides which body type to construct.
            if (header.getType() == 30) {
                body = new RecordData(dataBytes);
            } else if (header.getType() == 88) {
                body = new ControlBlock(dataBytes);
            } else {
                body = new ByteData(dataBytes);
            }

            byte[] checksumBytes = new byte[1];
            System.arraycopy(relevantData, 4 + payloadLength, checksumBytes, 0, 1);

            // Create checksum from supplied data
            checksum = new XorChecksum(checksumBytes);

            // Create checksum from specified frame data
            XorChecksum tempChecksum = new XorChecksum();
            tempChecksum.reset();
            tempChecksum.update(header.getData());
            tempChecksum.update(body.getData());
            tempChecksum.finish();

            // Verify
            if (!checksum.verify(tempChecksum)) {
                throw new FrameException(strings[14]);
            }

        } else {
            throw new FrameException(strings[13]);
        }
    }

    /**
     * Get frame as a byte array.
     * 
     * @return frame as byte array.
     */
    public byte[] encode() throws FrameException {
        byte[] data = new byte[header.getLength() + body.size() + checksum.size()];

        int dstPos = 0;

        // Header
        System.arraycopy(header.getData(), 0, data, dstPos, header.getLength());
        dstPos += header.getLength();

        // Data
        System.arraycopy(body.getData(), 0, data, dstPos, body.size());
        dstPos += body.size();

        // Checksum
        System.arraycopy(checksum.getBytes(), 0, data, dstPos, checksum.size());

        return data;
    }

    /**
     * Get the current encoded length of this frame in bytes.
     * 
     * @return Encoded frame length in bytes.
     */
    public int encodedLength() throws FrameException {
        return header.getLength() + body.size() + checksum.size();
    }

    /*
     * Return the frame as a String made of the header, body and checksum descriptions.
     * 
     * @return Frame as String.
     */
    @Override
    public String toString() {

        StringBuffer buf = new StringBuffer();
        buf.append(header.toString());
        buf.append(body.toString());
        buf.append(checksum.toString());
        return buf.toString();
    }

    /**
     * Read a frame from a {@link DeviceConnection2} with a timeout of 20000 ms.
     * 
     * @param tags Tags for logging.
     * @return Frame as a {@link FramedMessage}.
     * @throws FrameException If a frame can't be retrieved from the device.
     */
    public static FramedMessage read(final DeviceConnection2 conn, final TagProvider tags) throws FrameException {
        return read(conn, 20000, tags);
    }

    /**
     * Read a frame from a {@link DeviceConnection2}.
     * 
     * @param timeoutMs Timeout in milliseconds.
     * @param tags Tags for logging.
     * @return Frame as a {@link FramedMessage}.
     * @throws FrameException If a frame can't be retrieved from the device.
     */
    public static FramedMessage read(final DeviceConnection2 conn, final int timeoutMs, final TagProvider tags)
            throws FrameException {
        // Read the frame header
        byte[] readData = null;
        try {
            readData = conn.readRange(4, timeoutMs);
        } catch (Exception e) {
            log.logError(strings[2], tags);
        }

        if ((readData != null) && (readData.length == 4)) {
            // Frame header read ok - construct a frame object
            HeaderBlock hb = new HeaderBlock(readData);
            int frameLength = hb.getPayloadLength();

            byte[] rangeData;
            try {
                // Read rest of frame
                rangeData = conn.readRange(frameLength + 1, timeoutMs);
            } catch (Exception e) {
                throw new FrameException(strings[1] + e.toString());
            }

            // Validate frame length
            if (rangeData == null) {
                throw new FrameException(strings[8]);
            }

            if (rangeData.length != (frameLength + 1)) {
                throw new FrameException(strings[3] + frameLength);
            }

            // Frame range read ok - construct complete frame from data
            byte[] buffer = new byte[4 + frameLength + 1];
            System.arraycopy(readData, 0, buffer, 0, 4);
            System.arraycopy(rangeData, 0, buffer, 4, frameLength + 1);

            FramedMessage reply = null;
            try {
                reply = new FramedMessage(buffer);
            } catch (FrameException fe) {
                log.logDebug(IdConstants.FRAME_PARSE_ERROR, strings[7], fe, tags);
            }

            // Type 9 frames are acknowledged and skipped; the next frame is read instead.
            if (reply.getHeader().getType() == 9) {
                log.logDebug(strings[10], tags);
                log.logDebug("\n" + reply.toString(), tags);

                try {
                    conn.putInt(EventCodes.eventCode983131);
                } catch (Exception e) {
                    throw new FrameException(strings[4] + Diagnostics.formatThrowable(e));
                }

                return read(conn, tags);
            } else {
                return reply;
            }
        }

        if (readData == null) {
            log.logDebug(strings[5], tags);
        } else if (readData.length != 4) {
            log.logDebug(strings[9] + readData.length + strings[0] + 4 + "", tags);
        }

        throw new FrameException(strings[6] + (readData == null ? 0 : readData.length));
    }

    private static final String[] strings = new String[15];

    static {
        // Message literals, masked with a rolling five-value XOR key.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        int[] key = { 0x6c, 0x7e, 0x26, 0x31, 0x27 };
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            strings[i] = new String(chars).intern();
        }
    }
}
