/*
 * Runs request/acknowledge exchanges with a device over a GenericCommunicationChannel. sendPacket
 * writes a serialized Packet, in chunks if it exceeds the channel's buffer size, then waits for an
 * ACK byte. receiveFrame reads one frame through Packet.readFrame, checks its type and sends ACK
 * back. readName, readVersion and readModel each make one full round trip: they send the same
 * config command and read one type-88 frame whose RecordHeader body supplies the returned string.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

public class ProtocolClient
{
    /**
     * The single channel used for all reads and writes. The class adds no locking, so the order of
     * calls on it is the caller's responsibility.
     */
    private final GenericCommunicationChannel channel;
    
    private final static String[] strings;
    private static LoggerInterface log;

    static {
        final String[] encryptedStrings = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        final String[] strArray = new String[19];
        
        // Decodes the XOR-obfuscated string table; at least one character is always decoded
        for (int stringsIndex = 0; stringsIndex < strArray.length; stringsIndex++) {
            final char[] strChars = encryptedStrings[stringsIndex].toCharArray();
            int strCharIndex = 0;
            while (strCharIndex < strChars.length) {
                switch (strCharIndex % 5) {
                    case 0:
                        strChars[strCharIndex] = (char)(strChars[strCharIndex] ^ '.');
                        break;
                    case 1:
                        strChars[strCharIndex] = (char)(strChars[strCharIndex] ^ '`');
                        break;
                    case 2:
                        strChars[strCharIndex] = (char)(strChars[strCharIndex] ^ '\u0016');
                        break;
                    case 3:
                        strChars[strCharIndex] = (char)(strChars[strCharIndex] ^ '\t');
                        break;
                    default:
                        strChars[strCharIndex] = (char)(strChars[strCharIndex] ^ ':');
                        break;
                }
                strCharIndex++;
            }
            strArray[stringsIndex] = new String(strChars).intern();
        }
        strings = strArray;
        log = LoggingHandler.createLogger();
    }
    
    public ProtocolClient(final GenericCommunicationChannel channel) {
        this.channel = channel;
    }
    
    /**
     * Returns true only when every write succeeds and an ACK arrives within 10000. Every failure
     * raises an IOException instead of returning false.
     */
    private boolean sendPacket(final Packet packet) throws IOException {
        final byte[] bytes = packet.toBytes();
        if (bytes == null) {
            throw new IOException(ProtocolClient.strings[11]);
        }
        int maxBufferSize;
        try {
            maxBufferSize = this.channel.getMaxBufferSize();
        }
        catch (IOException e) {
            throw new IOException(ProtocolClient.strings[12] + com.sonyericsson.cs.generic.util.ExceptionFormatter.format(e));
        }
        // For example, 300 bytes with a maximum of 128 are sent as chunks of 128, 128 and 44, each
        // copied into its own array.
        if (bytes.length > maxBufferSize) {
            int offset = 0;
            final int length = bytes.length;
            // Split the packet into chunks the channel can take
            while (offset < length) {
                int len = maxBufferSize;
                if (len > length - offset) {
                    len = length - offset;
                }
                final byte[] chunk = new byte[len];
                System.arraycopy(bytes, offset, chunk, 0, len);
                boolean written;
                try {
                    written = this.channel.writeBytes(chunk);
                }
                catch (IOException e) {
                    throw new IOException(ProtocolClient.strings[13] + com.sonyericsson.cs.generic.util.ExceptionFormatter.format(e));
                }
                // A write that returns false aborts the send. Chunks already written are not taken
                // back.
                if (!written) {
                    throw new IOException(ProtocolClient.strings[14]);
                }
                offset += len;
            }
        }
        else {
            boolean written;
            try {
                written = this.channel.writeBytes(bytes);
            }
            catch (IOException e) {
                throw new IOException(ProtocolClient.strings[13] + com.sonyericsson.cs.generic.util.ExceptionFormatter.format(e));
            }
            if (!written) {
                throw new IOException(ProtocolClient.strings[10]);
            }
        }
        // The error message names the frame type in hex.
        if (!this.waitForReply(Constants.ACK, 10000, 50)) {
            throw new IOException(new StringBuilder().append(ProtocolClient.strings[9]).append(Integer.toHexString(packet.getHeader().getType())).append(ProtocolClient.strings[8]).toString());
        }
        return true;
    }
    
    /**
     * Sends the config request and returns getOffset from the reply's RecordHeader body. The cast
     * holds because Packet builds a RecordHeader for type 88, the only type receiveFrame accepts
     * here.
     */
    public String readName() throws IOException {
        final String offset = ((RecordHeader)this.requestResponse().getBody()).getOffset();
        ProtocolClient.log.debug(ProtocolClient.strings[7] + offset);
        ProtocolClient.log.debug(ProtocolClient.strings[6]);
        return offset;
    }
    
    /**
     * The same round trip as readName, returning getTypeName instead.
     */
    public String readVersion() throws IOException {
        final String typeName = ((RecordHeader)this.requestResponse().getBody()).getTypeName();
        ProtocolClient.log.debug(ProtocolClient.strings[15] + typeName);
        ProtocolClient.log.debug(ProtocolClient.strings[16]);
        return typeName;
    }
    
    /**
     * The same round trip again, returning getSize.
     */
    public String readModel() throws IOException {
        final String size = ((RecordHeader)this.requestResponse().getBody()).getSize();
        ProtocolClient.log.debug(ProtocolClient.strings[1] + size);
        ProtocolClient.log.debug(ProtocolClient.strings[0]);
        return size;
    }
    
    /**
     * A frame of the wrong type throws before any ACK is sent. Type-9 frames never reach this
     * check, since readFrame consumes them.
     */
    private Packet receiveFrame(final byte expectedCommand) throws IOException {
        final Packet frame = Packet.readFrame(this.channel);
        final byte command = frame.getHeader().getType();
        if (command != expectedCommand) {
            // Masking with 0xFF prints bytes as unsigned hex, so (byte)0x89 shows as "89", not
            // "ffffff89".
            throw new IOException(ProtocolClient.strings[17] + Integer.toHexString(expectedCommand & 0xFF) + ProtocolClient.strings[18] + Integer.toHexString(command & 0xFF));
        }
        try {
            this.channel.writeBytes(Constants.ACK);
            return frame;
        }
        catch (IOException e) {
            throw new IOException(ProtocolClient.strings[13] + com.sonyericsson.cs.generic.util.ExceptionFormatter.format(e));
        }
    }
    
    /**
     * Command (1, 1) is sent and acknowledged first, then exactly one type-88 frame is expected.
     */
    private Packet requestResponse() throws IOException {
        this.sendPacket(CommandFactory.configCommand((byte)1, (byte)1));
        return this.receiveFrame((byte)88);
    }
    
    /**
     * Polls the channel one byte at a time until the expected bytes appear or timeout elapses.
     * Every failure, including an interrupted sleep, is logged and reported as false.
     */
    boolean waitForReply(final byte[] expected, final int timeout, final int pollInterval) {
        try {
            final long deadline = System.currentTimeMillis() + timeout;
            long now = 0L;
            // A timeout of -1 jumps to the throw below. The catch turns it into a logged false.
            if (timeout != -1) {
                // now starts at 0, so the loop runs at least once. The deadline is checked only
                // after a read and a sleep, so the wait can overrun timeout by up to one read
                // timeout plus pollInterval.
                while (now < deadline) {
                    byte[] bytes = null;
                    try {
                        this.channel.setReadTimeout(500L);
                        bytes = this.channel.readBytes(1);
                    }
                    catch (Exception e) {
                        throw new IOException(ProtocolClient.strings[4] + e.getMessage());
                    }
                    if (bytes != null && bytes.length > 0) {
                        // Each pass reads at most one byte, so the containment test compares a
                        // one-character string against the whole expected sequence.
                        if (new String(bytes).indexOf(new String(expected)) != -1) {
                            return true;
                        }
                    }
                    else {
                        ProtocolClient.log.debug(ProtocolClient.strings[3]);
                    }
                    // pollInterval is in milliseconds, as Thread.sleep takes it.
                    Thread.sleep(pollInterval);
                    now = System.currentTimeMillis();
                }
                return false;
            }
            throw new IOException(ProtocolClient.strings[2]);
        }
        catch (Exception e) {
            ProtocolClient.log.debug(ProtocolClient.strings[5] + e.getMessage());
        }
        return false;
    }
}
