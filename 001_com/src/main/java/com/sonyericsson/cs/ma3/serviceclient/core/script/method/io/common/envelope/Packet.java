/*
 * Builds and parses framed messages laid out as a four-byte FrameHeader, then a Payload of the
 * length the header declares, then a one-byte XorChecksum computed over the header and payload
 * bytes. Outgoing packets are built by the field-taking constructors and turned into bytes with
 * toBytes. Incoming packets are read from a DeviceConnection2 by receive: it scans one byte at a
 * time for the start marker, reads the other three header bytes, then reads the declared length
 * plus one. It joins these bytes and passes them to the byte-array constructor, which parses the
 * frame and verifies its checksum. Log and exception texts come from STRINGS, which is filled once
 * in the static block.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;

public class Packet {

    /**
     * Every constructor that returns normally sets all three fields, and toBytes, size and
     * toString read them directly.
     */
    public FrameHeader header = null;
    public Payload payload = null;
    public XorChecksum trailer = null;
    /**
     * Signed bytes are compared with this int, so -119 matches the byte 0x89.
     */
    public static final int startMarker = -119;
    private static final String[] STRINGS;

    static {
        // Encoded strings, each character XOR-ed with a five-value rotating key
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        // The methods below pick their messages from STRINGS by position, so reordering the
        // entries changes which text each log line or error carries.
        int[] key = { 86, 54, 30, 44, 54 };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % 5]);
            }
            STRINGS[n] = new String(chars).intern();
        }
    }

    private static Logger2 logger = Log.getDefaultLogger();

    public FrameHeader getHeader() {
        return header;
    }

    public Payload getPayload() {
        return payload;
    }

    public XorChecksum getTrailer() {
        return trailer;
    }

    public Packet() throws FrameException {
        this((byte) 0, new byte[] {});
    }

    public Packet(byte sreq, byte[] data) throws FrameException {
        this(sreq, data, false);
    }

    public Packet(byte sreq, byte[] data, boolean sequence) throws FrameException {
        // Priority and version both default to 1.
        this(sreq, data, false, (byte) 1, (byte) 1);
    }

    /**
     * The trailer is computed with reset, update over the header bytes, update over the payload
     * bytes, then finish, the same order the parsing constructor uses to verify a received
     * trailer.
     */
    public Packet(byte sreq, byte[] data, boolean sequence, byte priority, byte version) throws FrameException {
        header = new FrameHeader(sreq, sequence, data.length, priority, version);
        payload = new Payload(data);
        trailer = new XorChecksum();
        trailer.reset();
        trailer.update(header.getHeader());
        trailer.update(payload.getBytes());
        trailer.finish();
    }

    public Packet(byte[] message, TagProvider utils) throws FrameException {
        header = null;
        payload = null;
        trailer = null;

        // The smallest possible frame is four header bytes plus one trailer byte, so fewer than 5
        // bytes cannot hold one.
        if (message.length < 5) {
            throw new FrameException(STRINGS[6]);
        }

        int startIndex = -1;
        int stopIndex = -1;

        int i = 0;
        // The loop stops at the first marker byte and skips any bytes before it; for example, a
        // message beginning 0x00 0x89 gives startIndex 1.
        while (i < message.length && startIndex == -1 && stopIndex == -1) {
            byte currByte = message[i];
            if (currByte == startMarker && startIndex == -1) {
                startIndex = i;
            }
            i++;
        }

        // Check for valid start marker
        if (startIndex == -1) {
            throw new FrameException(STRINGS[3]);
        }

        // Everything from the marker to the end of the array is kept, and any bytes after the
        // trailer are ignored by the parsing below.
        stopIndex = message.length;

        // Copy the bytes from the start marker on
        byte[] consecutiveBytes = new byte[stopIndex - startIndex];
        System.arraycopy(message, startIndex, consecutiveBytes, 0, consecutiveBytes.length);

        // Parse header information
        byte[] headerBytes = new byte[4];
        if (consecutiveBytes.length < 4) {
            logger.logDebug(
                    STRINGS[4] + consecutiveBytes.length
                    + STRINGS[2] + 4,
                    utils);
            logger.logDebug(
                    STRINGS[5] + ByteUtils.bytesToString(consecutiveBytes),
                    utils);
        }
        System.arraycopy(consecutiveBytes, 0, headerBytes, 0, 4);
        header = new FrameHeader(headerBytes);

        // Check if data length is shorter than expected
        int expectedDataLength = header.getLength();
        // The frame needs the header, the declared payload and one trailer byte; for example, a
        // declared length of 3 needs at least 4 + 3 + 1 = 8 bytes from the marker on.
        if (consecutiveBytes.length < 4 + expectedDataLength + 1) {
            throw new FrameException(STRINGS[1]);
        }

        // Parse payload
        byte[] payloadBytes = new byte[expectedDataLength];
        System.arraycopy(consecutiveBytes, 4, payloadBytes, 0, expectedDataLength);
        payload = new Payload(payloadBytes);

        // Parse trailer
        byte[] trailerBytes = new byte[1];
        System.arraycopy(consecutiveBytes, 4 + expectedDataLength, trailerBytes, 0, 1);
        trailer = new XorChecksum(trailerBytes);

        // Compare with expected checksum
        XorChecksum expectedChecksum = new XorChecksum();
        expectedChecksum.reset();
        expectedChecksum.update(header.getHeader());
        expectedChecksum.update(payload.getBytes());
        expectedChecksum.finish();
        // The frame is rejected when the received trailer byte differs from the checksum
        // recomputed over the parsed header and payload.
        if (!trailer.verify(expectedChecksum)) {
            throw new FrameException(STRINGS[0]);
        }
    }

    public byte[] toBytes() throws FrameException {
        // The bytes are joined in wire order (header, payload, trailer), so the result length
        // equals size().
        byte[] bytes = new byte[header.getSize() + payload.length() + trailer.size()];
        int writeIndex = 0;
        System.arraycopy(header.getHeader(), 0, bytes, writeIndex, header.getSize());
        writeIndex += header.getSize();
        System.arraycopy(payload.getBytes(), 0, bytes, writeIndex, payload.length());
        writeIndex += payload.length();
        System.arraycopy(trailer.getBytes(), 0, bytes, writeIndex, trailer.size());
        return bytes;
    }

    public int size() throws FrameException {
        return header.getSize() + payload.length() + trailer.size();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(header.toString());
        sb.append(payload.toString());
        sb.append(trailer.toString());
        return sb.toString();
    }

    public static Packet receive(TagProvider utils, DeviceConnection2 connection) throws FrameException {
        // The default timeout is 90000 milliseconds and is used both for each readRange call and
        // as the deadline for the marker search.
        return Packet.receive(utils, connection, 90000);
    }

    public static Packet receive(TagProvider utils, DeviceConnection2 connection, int timeout) throws FrameException {

        byte[] buffer = new byte[4];

        try {

            // Time reference
            long now = 0;
            // The deadline is in milliseconds; now starts at 0, so the search loop runs at least
            // once unless the first byte read is already the marker.
            long stop = System.currentTimeMillis() + timeout;

            byte[] bytes = connection.readRange(1, timeout);
            // A null or empty read counts as byte 0, which never equals the marker.
            int headByte = bytes != null && bytes.length > 0 ? bytes[0] : 0;

            // Wait for the start marker until the timeout expires
            while (now < stop && headByte != Packet.startMarker) {
                bytes = connection.readRange(1, timeout);
                if (bytes != null && bytes.length > 0) {
                    headByte = bytes[0];
                    logger.logDebug(STRINGS[18] + headByte + "\n"
                            + STRINGS[13] + Packet.startMarker, utils);
                } else {
                    logger.logDebug(STRINGS[12], utils);
                }
                // The loop waits 50 ms between single-byte reads, then refreshes now so it ends
                // once the deadline passes.
                Thread.sleep(50);
                now = System.currentTimeMillis();
            }
            // Any non-zero byte is taken as the first header byte here, whether or not the search
            // above reached the marker.
            if (headByte != 0) {
                // Read the remaining header bytes
                bytes = connection.readRange(3, timeout);
                buffer[0] = (byte) headByte;
                System.arraycopy(bytes, 0, buffer, 1, bytes.length);
            } else {
                logger.logDebug(STRINGS[8], utils);
            }
        } catch (Exception e) {
            // Read errors are only logged; buffer keeps whatever was copied into it, with zeros
            // elsewhere, and header parsing still goes ahead below.
            logger.logError(STRINGS[9] + e.toString(), utils);
        }
        if (buffer != null && buffer.length == 4) {
            FrameHeader header = new FrameHeader(buffer);
            // The declared payload length decides how many more bytes are read.
            int len = header.getLength();

            // Get body of the message
            byte[] data;
            try {
                // One call reads both the payload and the trailer byte.
                data = connection.readRange(len + 1, timeout);
            } catch (Exception e) {
                throw new FrameException(STRINGS[16] + e.toString());
            }
            if (data == null) {
                throw new FrameException(STRINGS[15]);
            }
            // Buffer dimensioning
            if (data.length != len + 1) {    // 1 byte for trailer dimension
                throw new FrameException(STRINGS[19] + len);
            }
            // The full frame is rebuilt with the header in front of the data; for example, len 3
            // gives 4 + 3 + 1 = 8 bytes.
            byte[] message = new byte[len + 4 + 1]; // 1 byte for trailer dimension
            System.arraycopy(buffer, 0, message, 0, 4);
            System.arraycopy(data, 0, message, 4, len + 1);
            Packet soft = null;
            try {
                // A parse or checksum failure is logged and this method returns null instead of
                // throwing, so callers must handle a null Packet.
                soft = new Packet(message, utils);
            } catch (FrameException e) {
                logger.logError(STRINGS[14], utils);
            }
            return soft;
        } else if (buffer == null) {
            logger.logDebug(STRINGS[11], utils);
        } else if (buffer.length != 4) {
            logger.logDebug(STRINGS[7] + buffer.length
                    + STRINGS[10] + 4 + "", utils);
        }
        throw new FrameException(STRINGS[17] + buffer.length);
    }

}
