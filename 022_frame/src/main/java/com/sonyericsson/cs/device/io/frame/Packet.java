/*
 * Turns a frame (a 4-byte header, a body whose length the header gives, and a 1-byte trailer) into
 * typed parts and back into bytes. One constructor parses received bytes and rejects a frame whose
 * trailer does not match the value recomputed from its header and body. The other constructors
 * build an outgoing frame and compute its trailer the same way. readFrame reads one frame from a
 * channel and parses it through the byte-array constructor. If the frame has type 9, readFrame
 * acknowledges it and reads again.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

public class Packet
{
    /**
     * Signed-byte form of 0x89, the value the parsing constructor scans for. That scan compares
     * against the literal -119, not this constant.
     */
    public static final int START_MARKER = -119;
    private FrameHeader header;
    /**
     * Holds a RecordDescriptor for type 30, a RecordHeader for type 88, and a plain ByteSequence
     * for any other type. Callers that cast it depend on this mapping.
     */
    public ByteSequence body;
    public ByteCell trailer;
    private final static String[] strings;
    private static LoggerInterface log;
    
    /**
     * Parses the first frame found in data. Bytes before the first 0x89 are skipped, and bytes
     * after the trailer are ignored.
     */
    public Packet(final byte[] data) throws IOException {
        this.header = null;
        this.body = null;
        this.trailer = null;
        // Five bytes is the smallest frame possible: a 4-byte header, an empty body and a 1-byte
        // trailer.
        if (data.length < 5) {
            throw new IOException(Packet.strings[1]);
        }
        final int notFound = -1;
        int i = 0;
        int startIndex = notFound;
        // Look for the first start marker byte (0x89)
        while (true) {
            // The scan stops at the first match because startIndex no longer equals notFound. Only
            // the earliest marker is used.
            if (i < data.length && notFound == startIndex) {
                if (data[i] == -119) {
                    startIndex = i;
                }
                ++i;
            }
            else {
                if (startIndex == notFound) {
                    throw new IOException(Packet.strings[3]);
                }
                // For example, with 12 bytes and the marker at index 3, frameBytes holds the 9
                // bytes starting at index 3, and its first 4 bytes become the header.
                final byte[] frameBytes = new byte[data.length - startIndex];
                System.arraycopy(data, startIndex, frameBytes, 0, frameBytes.length);
                final byte[] headerBytes = new byte[4];
                System.arraycopy(frameBytes, 0, headerBytes, 0, 4);
                this.header = new FrameHeader(headerBytes);
                final int dataLength = this.header.getSize();
                // Header, body and trailer must all fit. A header size of 4 needs at least 9 bytes
                // from the marker onward.
                if (frameBytes.length < 4 + dataLength + 1) {
                    throw new IOException(Packet.strings[2]);
                }
                final byte[] bodyBytes = new byte[dataLength];
                System.arraycopy(frameBytes, 4, bodyBytes, 0, dataLength);
                // Uses the same type-to-body mapping as the building constructor, so parsed and
                // built frames of one type expose the same body class.
                if (this.header.getType() == 30) {
                    this.body = new RecordDescriptor(bodyBytes);
                }
                else if (this.header.getType() == 88) {
                    this.body = new RecordHeader(bodyBytes);
                }
                else {
                    this.body = new ByteSequence(bodyBytes);
                }
                final byte[] trailerBytes = new byte[1];
                System.arraycopy(frameBytes, 4 + dataLength, trailerBytes, 0, 1);
                this.trailer = new ByteCell(trailerBytes);
                // Recomputes the check value over the header bytes and then the body data, in the
                // same order the building constructor uses, and compares it with the received
                // trailer byte.
                final ByteCell byteCell = new ByteCell();
                byteCell.reset();
                byteCell.xor(this.header.getBytes());
                byteCell.xor(this.body.getData());
                byteCell.finish();
                if (!this.trailer.matches(byteCell)) {
                    throw new IOException(Packet.strings[0]);
                }
                break;
            }
        }
    }
    
    /**
     * Builds a frame with command 0 and an empty body.
     */
    public Packet() throws IOException {
        this(0, new byte[0]);
    }
    
    public Packet(final int command, final byte[] data) throws IOException {
        this(command, data, false);
    }
    
    public Packet(final int command, final byte[] data, final boolean flag) throws IOException {
        this(command, data, false, 1, 1);
    }
    
    /**
     * Builds an outgoing frame. The header records data.length as the body size, and the trailer
     * is computed from the finished header and body, so toBytes yields a frame the parsing
     * constructor accepts.
     */
    public Packet(final int command, final byte[] data, final boolean flag, final int firstHeaderValue, final int secondHeaderValue) throws IOException {
        this.header = null;
        this.body = null;
        this.trailer = null;
        this.header = new FrameHeader(command, flag, data.length, firstHeaderValue, secondHeaderValue);
        if (command == 30) {
            this.body = new RecordDescriptor(data);
        }
        else if (command == 88) {
            this.body = new RecordHeader(data);
        }
        else {
            this.body = new ByteSequence(data);
        }
        this.trailer = new ByteCell();
        this.trailer.reset();
        this.trailer.xor(this.header.getBytes());
        this.trailer.xor(this.body.getData());
        this.trailer.finish();
    }
    
    public byte[] toBytes() throws IOException {
        // Concatenates header, body and trailer, so the array length always equals size().
        final byte[] bytes = new byte[this.header.getLength() + this.body.getLength() + this.trailer.getLength()];
        System.arraycopy(this.header.getBytes(), 0, bytes, 0, this.header.getLength());
        System.arraycopy(this.body.getData(), 0, bytes, this.header.getLength(), this.body.getLength());
        System.arraycopy(this.trailer.getData(), 0, bytes, this.header.getLength() + this.body.getLength(), this.trailer.getLength());
        return bytes;
    }
    
    public int size() throws IOException {
        return this.header.getLength() + this.body.getLength() + this.trailer.getLength();
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.header.toString());
        sb.append(this.body.toString());
        sb.append(this.trailer.toString());
        return sb.toString();
    }
    
    public FrameHeader getHeader() {
        return this.header;
    }
    
    public ByteSequence getBody() {
        return this.body;
    }
    
    public ByteCell getTrailer() {
        return this.trailer;
    }
    
    /**
     * Reads with a timeout value of 20000.
     */
    public static Packet readFrame(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return readFrame(genericCommunicationChannel, 20000);
    }
    
    /**
     * Reads exactly 4 header bytes, then size+1 more for the body and trailer, and hands the
     * joined bytes to the parsing constructor. That constructor also checks the marker and the
     * trailer. No stray bytes before the marker are skipped on the stream.
     */
    public static Packet readFrame(final GenericCommunicationChannel genericCommunicationChannel, final int readTimeout) throws IOException {
        byte[] headerBytes = null;
        try {
            genericCommunicationChannel.setReadTimeout(readTimeout);
            headerBytes = genericCommunicationChannel.readBytes(4);
        }
        catch (Exception e) {
            // A failed header read is only logged. headerBytes stays null, so the check below
            // turns the failure into an IOException carrying length 0.
            Packet.log.info(Packet.strings[6]);
        }
        if (headerBytes == null || headerBytes.length != 4) {
            if (headerBytes == null) {
                Packet.log.debug(Packet.strings[4]);
            }
            else if (headerBytes.length != 4) {
                Packet.log.debug(Packet.strings[5] + headerBytes.length + Packet.strings[8] + 4 + "");
            }
            throw new IOException(Packet.strings[7] + (headerBytes == null ? 0 : headerBytes.length));
        }
        final int dataLength = new FrameHeader(headerBytes).getSize();
        byte[] remainingBytes = null;
        try {
            genericCommunicationChannel.setReadTimeout(readTimeout);
            // The extra byte is the trailer.
            remainingBytes = genericCommunicationChannel.readBytes(dataLength + 1);
        }
        catch (Exception e) {
            throw new IOException(Packet.strings[12] + e.toString());
        }
        if (remainingBytes == null) {
            throw new IOException(Packet.strings[9]);
        }
        if (remainingBytes.length != dataLength + 1) {
            throw new IOException(Packet.strings[10] + dataLength);
        }
        final byte[] frameBytes = new byte[dataLength + 4 + 1];
        System.arraycopy(headerBytes, 0, frameBytes, 0, 4);
        System.arraycopy(remainingBytes, 0, frameBytes, 4, dataLength + 1);
        final Packet packet = new Packet(frameBytes);
        // A type-9 frame is logged, answered with Constants.ACK and dropped. The recursive call
        // uses the default timeout, not readTimeout, and each further type-9 frame adds one more
        // call level.
        if (packet.getHeader().getType() == 9) {
            Packet.log.debug(Packet.strings[11]);
            Packet.log.debug("\n" + packet.toString());
            try {
                genericCommunicationChannel.writeBytes(Constants.ACK);
            }
            catch (Exception e) {
                throw new IOException(Packet.strings[13] + com.sonyericsson.cs.generic.util.ExceptionFormatter.format(e));
            }
            return readFrame(genericCommunicationChannel);
        }
        return packet;
    }
    
    static {
        final String[] encryptedStrings = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        final String[] strArray = new String[14];
        
        // Decodes the XOR-obfuscated string table; at least one character is always decoded
        for (int stringsIndex = 0; stringsIndex < strArray.length; stringsIndex++) {
            final char[] strChars = encryptedStrings[stringsIndex].toCharArray();
            int strCharIndex = 0;
            while (strCharIndex < strChars.length) {
                // Each character is XORed with one of five keys, picked by its index modulo 5.
                switch (strCharIndex % 5) {
                    case 0:
                        strChars[strCharIndex] = (char)(strChars[strCharIndex] ^ '%');
                        break;
                    case 1:
                        strChars[strCharIndex] = (char)(strChars[strCharIndex] ^ '1');
                        break;
                    case 2:
                        strChars[strCharIndex] = (char)(strChars[strCharIndex] ^ 'B');
                        break;
                    case 3:
                        strChars[strCharIndex] = (char)(strChars[strCharIndex] ^ '.');
                        break;
                    default:
                        strChars[strCharIndex] = (char)(strChars[strCharIndex] ^ 'A');
                        break;
                }
                strCharIndex++;
            }
            strArray[stringsIndex] = new String(strChars).intern();
        }
        strings = strArray;
        // The logger is created only after the string table is set.
        log = LoggingHandler.createLogger();
    }
}
