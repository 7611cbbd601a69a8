package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.device.io.a2.protocol.base.KindedMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.BufferLimits;
import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream over the data of the command messages received from a Connection.
 * 
 */
public class FrameInputStream extends InputStream {
    
    // Logger
    private static LoggerInterface logger = LoggingHandler.createLogger();
    
    /**
     * The InputStream Connection used.
     */
    private Connection connection;
    
    /**
     * The buffer used.
     */
    private byte[] buffer = null;
    
    /**
     * Current read position in buffer.
     */
    private int bufferPos = 0;
    
    /**
     * <code>true</code> if the stream has more data.
     */
    private boolean hasMore = true;
    
    /**
     * If A2 message has been received
     */
    private boolean loaded = false;
    
    /**
     * If the received message is final.
     */
    private boolean isFinal;
    
    /**
     * Command byte. Initial value is never set if an <code>IOException</code> was thrown by the initiating
     * <code>Connection</code> previously.
     */
    private byte command;
    
    /**
     * Subcommand byte. Initial value is never set if an <code>IOException</code> was thrown by the initiating
     * <code>Connection</code> previously.
     */
    private byte subcommand;
    
    /**
     * Data length. Initial value is never set if an <code>IOException</code> was thrown by the initiating
     * <code>Connection</code> previously.
     */
    private int length;
    
    /**
     * Current position in the session.
     */
    private long position;
    
    /**
     * Creates a stream reading from the given connection at the given position.
     */
    protected FrameInputStream(final Connection conn, final long pos) {
        connection = conn;
        position = pos;
    }
    
    /**
     * Gets position variable.
     * 
     * @return position/offset in this stream
     */
    public long getPosition() {
        return position;
    }
    
    /**
     * Sets position variable.
     * 
     * @param pos
     *            to set
     */
    public void setPosition(final long pos) {
        position = pos;
    }
    
    /**
     * Reads the next byte of data from the input stream. The value byte is returned as an <code>int</code> in the
     * range <code>0</code> to <code>255</code>. If no byte is available because the end of the stream has been reached,
     * the value <code>-1</code> is returned. This method blocks until input data is available, the end of the stream is
     * detected, or an exception is thrown.
     * 
     * @return the next byte of data, or <code>-1</code> if the end of the stream is reached.
     * @exception IOException
     *                if an I/O error occurs.
     */
    @Override
    public synchronized int read() throws IOException {
        if ((buffer == null || bufferPos >= buffer.length) && hasMore) {
            fillBuffer();
        }
        if (bufferPos < buffer.length) {
            final int currentpos = buffer[bufferPos];
            bufferPos++;
            return currentpos & 255;
        }
        return -1;
    }
    
    /**
     * Fetches command byte. First call triggers first packet buffer load.
     * 
     * @return command byte, never <code>null</code>
     * @throws IOException
     *             on IO errors.
     */
    public synchronized byte getCommand() throws IOException {
        if (!loaded) {
            fillBuffer();
        }
        return command;
    }
    
    /**
     * Fetches subcommand byte. First call triggers first packet buffer load.
     * 
     * @return subcommand byte, never <code>null</code>
     * @throws IOException
     *             on IO errors.
     */
    public synchronized byte getSubcommand() throws IOException {
        if (!loaded) {
            fillBuffer();
        }
        return subcommand;
    }
    
    /**
     * Returns information whether message is final or not. First call triggers first packet buffer load.
     * 
     * @return <code>true</code> if final
     * @throws IOException
     *             on IO errors.
     */
    public synchronized boolean isFinal() throws IOException {
        if (!loaded) {
            fillBuffer();
        }
        return isFinal;
    }
    
    /**
     * Fetches length in bytes. First call triggers first packet buffer load. Only available for final messages.
     * 
     * @return length
     * @throws IOException
     *             on IO errors.
     */
    public synchronized int getLength() throws IOException {
        if (!isFinal()) {
            final String message = strings[9];
            logger.error(ErrorCodes.EC_F7_039, message);
            throw new RuntimeException(message);
        }
        if (!loaded) {
            fillBuffer();
        }
        return length;
    }
    
    /**
     * Loads next buffer and asserts command identifiers and final flag and length equality.
     */
    private synchronized void fillBuffer() throws IOException {
        do {
            KindedMessage next = connection.receive(position);
            if (!(next instanceof BufferLimits)) {
                String message = strings[6];
                logger.warn(ErrorCodes.EC_F7_03D, strings[7] + next);
                throw new RemoteErrorException(message);
            }
            BufferLimits command = (BufferLimits)next;
            byte commandByte = command.getCommand();
            byte subcommandByte = command.getSubcommand();
            boolean virtualIsFinal = false;
            if (command instanceof SegmentedDataCommand) {
                virtualIsFinal = true;
            }
            int virtualLength = 0;
            if (command instanceof SegmentedDataCommand) {
                SegmentedDataCommand mcmsg = (SegmentedDataCommand)command;
                virtualLength = mcmsg.getLength();
            }
            if (loaded) {
                if (this.command != commandByte || this.subcommand != subcommandByte) {
                    StringBuffer msgErr = new StringBuffer();
                    msgErr.append(strings[0]);
                    msgErr.append(strings[1]);
                    msgErr.append(this.command & 0xFF);
                    msgErr.append(strings[8]);
                    msgErr.append(this.subcommand & 0xFF);
                    msgErr.append(strings[5]);
                    msgErr.append(command.getCommand() & 0xFF);
                    msgErr.append(strings[8]);
                    msgErr.append(command.getSubcommand() & 0xFF);
                    logger.warn(ErrorCodes.EC_F7_03A, strings[7] + next);
                    throw new RemoteErrorException(msgErr.toString());
                } else if (this.isFinal != virtualIsFinal) {
                    String message = strings[4];
                    logger.warn(ErrorCodes.EC_F7_03B, strings[7] + next);
                    throw new RemoteErrorException(message);
                } else if (this.length != virtualLength) {
                    String message = strings[2] + Integer.toHexString(this.length) + strings[3]
                        + Integer.toHexString(virtualLength);
                    logger.warn(ErrorCodes.EC_F7_03C, strings[7] + next);
                    throw new RemoteErrorException(message);
                }
            } else {
                loaded = true;
                this.command = commandByte;
                subcommand = subcommandByte;
                isFinal = virtualIsFinal;
                length = virtualLength;
            }
            buffer = command.getData();
            bufferPos = 0;
            hasMore = command.hasMore();
            if (buffer.length > 0) {
                break;
            }
        } while (hasMore);
    }
    
    /**
     * Decodes the given strings by XOR-ing each character with a repeating five-value mask.
     */
    private static String[] decode(String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 32;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 92;
                        break;
                    case 3:
                        mask = 49;
                        break;
                    default:
                        mask = 8;
                        break;
                }
                chars[pos] = (char)(chars[pos] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }
    
    private static final String[] strings = decode("", "", "", "", "", "", "", "", "", "");
}
