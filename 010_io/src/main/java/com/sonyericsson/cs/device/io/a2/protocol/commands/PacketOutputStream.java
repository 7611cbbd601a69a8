/*
 * Buffers the bytes written to it and sends them over a Connection as command messages no larger
 * than the connection's payload limit. Each write appends to the buffer, and flushSegments then
 * sends full chunks with the more-data flag set and keeps the tail. close sends whatever remains
 * as the final message with the flag cleared, and any write after that fails. All access to the
 * buffer goes through synchronized methods.
 */
package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.device.io.a2.protocol.base.BufferLimits;
import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.ClosedChannelException;

/**
 * OutputStream for writing command data. Segments into chunks of the maximum payload size; the remaining data is sent
 * when the stream is closed.
 */
public class PacketOutputStream extends OutputStream  {
    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * The chunk size limit, derived once from the connection's maximum packet size.
     */
    private final int maxPayloadSize;
    private byte commandCode;
    private byte subCommand;
    private Connection connection;
    private boolean segmented;
    private int sequenceNumber;
    private boolean closed = false;
    private long timeout;
    /**
     * Holds the bytes written but not yet sent; after each write returns, it holds at most
     * maxPayloadSize bytes.
     */
    private byte[] buffer = new byte[0];

    private static final String[] strings = decodeStrings("", "", "", "");

    /**
     * Construct with command byte code.
     */
    public PacketOutputStream(
            final byte commandCode,
            final byte subCommand,
            final Connection connection,
            final long timeout) throws ProtocolException {
        this.commandCode = commandCode;
        this.subCommand = subCommand;
        this.connection = connection;
        this.timeout = timeout;

        segmented = false;
        sequenceNumber = 0;
        maxPayloadSize = BufferLimits.maxPayloadFor(connection.getMaximumPacketSize());

        // A connection that also implements CommandValidator can reject the command code at
        // construction time; other connections accept any code.
        if (connection instanceof CommandValidator && !((CommandValidator) connection).isValid(commandCode)) {
            // Masking with 0xff prints a negative byte such as 0xfb as fb, not as fffffffb.
            String errorDetail = new StringBuilder(strings[1])
                    .append(Integer.toHexString(commandCode & 0xff)).append(strings[3]).toString();
            logger.warn(ErrorCodes.EC_F7_042, new StringBuilder(strings[2]).append(errorDetail).toString());
            throw new ProtocolException(errorDetail);
        }
    }

    @Override
    public synchronized void close() throws IOException {
        // A second close does nothing, so the final message goes out only once.
        if (closed) {
            return;
        }
        // An empty buffer still produces one final message, carrying no data.
        sendFrame(buffer, false, timeout); // remaining data goes out as the last frame
        // closed is set only after the send succeeds, so a failed send leaves the stream open and
        // another close can retry.
        closed = true;
    }

    @Override
    public synchronized void write(final byte[] buffer) throws IOException {
        checkOpen();
        // Old and new bytes are copied into a fresh array, so each write costs the buffered length
        // plus the added length.
        byte[] newBuffer = new byte[this.buffer.length + buffer.length];
        System.arraycopy(this.buffer, 0, newBuffer, 0, this.buffer.length);
        System.arraycopy(buffer, 0, newBuffer, this.buffer.length, buffer.length);
        this.buffer = newBuffer;
        flushSegments();
    }

    @Override
    public void write(final int b) throws IOException {
        write(new byte[] { (byte) b });
    }

    private synchronized void flushSegments() throws IOException {
        // Nothing is sent while the buffer fits in one payload, so a buffer of exactly
        // maxPayloadSize waits for the next write or for close.
        if (buffer.length > maxPayloadSize) {
            boolean last = false;
            byte[] data;
            // Example with a limit of 100 and 250 buffered bytes: offsets 0 and 100 send two full
            // chunks, and offset 200 keeps 50 bytes. With 200 buffered bytes, only one chunk is
            // sent and 100 bytes are kept.
            for (int offset = 0; !last; offset += maxPayloadSize) {
                // The strict greater-than holds back the last chunk even when it is full, so the
                // message sent by close carries data whenever non-empty data was written.
                if (buffer.length > offset + maxPayloadSize) {
                    data = new byte[maxPayloadSize];
                    System.arraycopy(buffer, offset, data, 0, maxPayloadSize);
                    sendFrame(data, true, timeout);
                } else {
                    data = new byte[buffer.length - offset];
                    System.arraycopy(buffer, offset, data, 0, buffer.length - offset);
                    buffer = data; // keep the remainder for the next write or close
                    last = true;
                }
            }
        }
    }

    private void checkOpen() throws ClosedChannelException {
        if (closed) {
            logger.warn(ErrorCodes.EC_F7_043, strings[0]);
            throw new ClosedChannelException();
        }
    }

    private synchronized void sendFrame(final byte[] data, final boolean moreDataFollows, final long timeout)
        throws IOException {
        // The segmented form carries the sequence number; the flagged form does not.
        if (segmented) {
            connection.send(new SegmentedDataCommand(
                    commandCode, subCommand, moreDataFollows, sequenceNumber, data), timeout);
        } else {
            connection.send(new FlaggedPacket(commandCode, subCommand, moreDataFollows, data), timeout);
        }
    }

    /**
     * Decodes the XOR-encoded string table.
     */
    private static String[] decodeStrings(final String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int entry = 0; entry < encoded.length; entry++) {
            char[] chars = encoded[entry].toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 19;
                    break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            decoded[entry] = new String(chars).intern();
        }
        return decoded;
    }
}
