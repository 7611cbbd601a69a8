/*
 * Sends a stream's contents to a target path over a communication channel, using a framed exchange
 * in which each request waits for an acknowledgement. send() first writes a parameter frame built
 * from the path. It then reads the stream in chunks no larger than the channel's buffer size,
 * wraps each chunk in a data frame, writes it and waits for an acknowledgement. Finally it writes
 * a hold frame and waits once more. Incoming frames are read by readFrame, which uses
 * awaitStartByte to find a 0x02 byte and then reads a little-endian length; waitForAck discards
 * frames until one of type 6 arrives. The stream is consumed by send, so a second call would read
 * on from wherever the first one stopped.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.csca;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.CommandBuilder;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.DataFrame;

import java.io.InputStream;

/**
 * This class encapsulates the common code for sending streams over the
 * communication channel, given an InputStream and a target file path.
 */
class StreamTransfer {

    /**
     * The stream that send() reads chunks from; the constructor sets it to the same stream as
     * m_sourceStream.
     */
    public InputStream m_inputStream = null;

    public String m_path = "";

    /**
     * Number of bytes send() takes from the stream; the stream must yield at least this many or
     * the read loop throws.
     */
    private int m_totalLength;

    private GenericCommunicationChannel m_channel = null;

    private ScriptSession m_session;

    private InputStream m_sourceStream = null;

    /**
     * The command this transfer was created for; logging and the control flag are read statically
     * from FileSendCommand rather than through this reference.
     */
    final FileSendCommand owner;

    /**
     * Log texts looked up by index throughout this class, filled once when the class loads.
     */
    private static final String[] MESSAGES;

    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        MESSAGES = new String[encoded.length];
        // Entries are decoded in order, so each index in MESSAGES matches its position in the
        // encoded array.
        for (int index = 0; index < encoded.length; index++) {
            MESSAGES[index] = decode(encoded[index]);
        }
    }

    /**
     * Reverses the XOR scrambling applied to the message texts.
     */
    private static String decode(final String value) {
        // Each character is XORed with one of five fixed keys chosen by its position modulo 5, so
        // the sixth character uses the same key as the first; interning turns the results into
        // shared constants.
        final char[] chars = value.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            final int key;
            switch (pos % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    public StreamTransfer(final FileSendCommand owner, final InputStream in, final String path,
                          final GenericCommunicationChannel channel, final ScriptSession session,
                          final int totalLength) throws Exception {
        this.owner = owner;
        this.m_sourceStream = in;
        this.m_totalLength = totalLength;
        this.m_inputStream = this.m_sourceStream;
        this.m_path = path;
        this.m_channel = channel;
        this.m_session = session;
    }

    public boolean send() throws Exception {
        final int flag = FileSendCommand.controlFlag;
        FileSendCommand.getLogger().debug(MESSAGES[17]);
        final CommandBuilder fsb = new CommandBuilder();
        int bytesSent = 0;
        FileSendCommand.getLogger().debug(MESSAGES[14]);
        // Stale received bytes are dropped first so that an old acknowledgement cannot be taken as
        // the reply to the parameter frame.
        this.m_channel.emptyRxBuffer();
        byte[] ackMsg = null;
        int checksum = -1; // Checksum seems not to be used at the moment...
        int bytesRead = 0;
        int count = 0;
        int retries = 0;
        int dataSentTotal = 0;
        final int maxSendDataUnitLength = this.m_channel.getMaxBufferSize();
        FileSendCommand.getLogger().debug(MESSAGES[18] + maxSendDataUnitLength);
        final DataFrame paramFrame = fsb.buildParamString(this.m_path);
        int totalBytesSent = 0;
        byte[] paramFrameBytes;
        paramFrameBytes = paramFrame.toBytes();
        this.m_channel.writeBytes(paramFrameBytes);
        FileSendCommand.getLogger().debug(MESSAGES[11]);

        byte[] ackRead = null;

        // Chunk size for both stream reads and channel writes; e.g. with a 4096-byte buffer and
        // m_totalLength 10000, the chunks are 4096, 4096 and 1808 bytes when the control flag is
        // 0.
        final int getLength = this.m_channel.getMaxBufferSize();

        DataFrame afile = null;
        // The parameter frame gets up to 60 seconds per frame read for its acknowledgement;
        // without one, nothing is read from the stream and false is returned.
        if (waitForAck(60000)) {

            while (bytesSent < this.m_totalLength) {

                int bytesToSend = getLength;
                if (this.m_totalLength - bytesSent < getLength) {
                    bytesToSend = this.m_totalLength - bytesSent;
                    // With a non-zero control flag the last chunk is not trimmed: the shared
                    // ScriptCommand.flipFlag is toggled and a full buffer-sized read is requested
                    // instead.
                    if (flag != 0) {
                        ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
                        bytesToSend = getLength;
                    }
                }
                byte[] fileChunk = new byte[bytesToSend];
                bytesRead = 0;
                int remaining = bytesToSend;
                int value_read;
                // Read until the whole chunk is filled
                while (true) {
                    value_read = this.m_inputStream.read(fileChunk, bytesRead, remaining);
                    if (value_read <= 0) {
                        throw new Exception(MESSAGES[12]);
                    }
                    bytesRead += value_read;
                    if (bytesRead >= bytesToSend) {
                        break;
                    }
                    remaining = bytesToSend - bytesRead;
                }
                dataSentTotal += fileChunk.length;
                for (count = 0; count < bytesRead; count++) {
                    checksum += fileChunk[count] & 0xFF;
                }
                afile = fsb.buildBytes(fileChunk);
                // Only with a zero control flag is the frame written, counted and acknowledged.
                if (flag == 0) {
                    final byte[] dataFrameBytes = afile.toBytes();
                    totalBytesSent += dataFrameBytes.length;
                    int remainingLength = dataFrameBytes.length;

                    int pos = 0;

                    // A built frame can be longer than the channel buffer, so it is split into
                    // writes no longer than getLength; e.g. a 4106-byte frame with a 4096-byte
                    // buffer goes out as 4096 and then 10 bytes.
                    while (pos < remainingLength) {
                        final int sendBytes = Math.min(getLength, remainingLength - pos);
                        final byte[] bytes = new byte[sendBytes];
                        System.arraycopy(dataFrameBytes, pos, bytes, 0, sendBytes);
                        this.m_channel.writeBytes(bytes);
                        pos += sendBytes;
                        // Logs the running counters whenever bytesSent falls outside
                        // 0..m_totalLength, without stopping the transfer.
                        if (bytesSent < 0 || bytesSent > this.m_totalLength) {
                            FileSendCommand.getLogger().error(ErrorCodes2.EC_03_12B, MESSAGES[15]);
                            FileSendCommand.getLogger()
                                    .debug(MESSAGES[20] + dataSentTotal);
                            FileSendCommand.getLogger().debug(MESSAGES[13] + bytesSent);
                            FileSendCommand.getLogger().debug(MESSAGES[19] + totalBytesSent);
                        }
                    }

                    // Progress counts payload bytes, not frame bytes, so the outer loop ends after
                    // exactly m_totalLength stream bytes.
                    bytesSent += fileChunk.length;

                    // Each chunk must be acknowledged before the next one is read; a missing
                    // acknowledgement ends the transfer with false and leaves the stream partly
                    // consumed.
                    final boolean ack = waitForAck(60000);
                    if (!ack) {
                        FileSendCommand.getLogger().warn(ErrorCodes2.EC_03_12C, MESSAGES[8]);
                        return false;
                    }
                }
            }

            FileSendCommand.getLogger().debug(MESSAGES[10] + bytesSent);
            // The hold frame closes the transfer; send returns true only once this frame is
            // acknowledged too.
            afile = fsb.buildHold();
            paramFrameBytes = afile.toBytes();
            this.m_channel.writeBytes(paramFrameBytes);
            boolean ack = waitForAck(60000);
            if (!ack) {
                FileSendCommand.getLogger().warn(ErrorCodes2.EC_03_12D, MESSAGES[16]);
                return false;
            }
            return true;
        }
        FileSendCommand.getLogger().debug(MESSAGES[9]);
        return false;
    }

    /**
     * Reads frames until one of type 6 arrives, logging each other frame's type in hex and its
     * payload as text. The timeout applies to each frame read, so a run of other frames can keep
     * it waiting longer than timeout in total. Any exception from readFrame is logged and turned
     * into false.
     */
    private boolean waitForAck(final int timeout) {
        boolean sent = false;
        try {
            DataFrame dataFrame = null;
            do {
                dataFrame = readFrame(timeout);

                if (dataFrame.getType() != 6) {
                    final String msg = new String(dataFrame.getPayload());
                    FileSendCommand.getLogger().warn(ErrorCodes2.EC_03_12E, MESSAGES[6] + Integer
                            .toHexString(dataFrame.getType()) + MESSAGES[7] + msg);
                }
            } while (dataFrame.getType() != 6);
            sent = true;
        } catch (final Exception e) {
            FileSendCommand.getLogger().warn(ErrorCodes2.EC_03_12F, MESSAGES[5], e);
        }
        return sent;
    }

    /**
     * Reads single bytes and discards them until a 0x02 byte arrives or timeout milliseconds have
     * passed since the first read; a read failure returns false at once.
     */
    private boolean awaitStartByte(final int timeout) {

        long stamp = System.currentTimeMillis();

        byte[] sob = null;
        do {
            try {
                this.m_channel.setReadTimeout(timeout);

                sob = this.m_channel.readBytes(1);
            } catch (final Exception e) {
                return false;
            }
        } while (System.currentTimeMillis() - stamp < timeout && (sob == null || sob.length < 1 || sob[0] != 2));

        // The result depends only on the last byte read, so a timeout that ends on some other byte
        // yields false.
        if (sob[0] == (byte) 0x02) {
            return true;
        }
        return false;
    }

    /**
     * A frame is 0x02 followed by a 4-byte little-endian length that counts the whole frame,
     * including these 5 header bytes.
     */
    private DataFrame readFrame(final int timeout) throws Exception {

        if (!awaitStartByte(timeout)) {
            throw new Exception(MESSAGES[0]);
        }

        byte[] data = null;
        byte[] header = null;
        int readLength = 0;
        int bytesToRead = 0;

        this.m_channel.setReadTimeout(timeout);
        header = this.m_channel.readBytes(4); // remaining 4 header bytes
        data = new byte[5];
        data[0] = 2;
        // The start byte already consumed by awaitStartByte is put back, so the buffer holds the
        // full frame from its first byte.
        System.arraycopy(header, 0, data, 1, header.length);

        byte[] rest = null;

        if (data.length == 0) {
            throw new Exception(MESSAGES[1]);
        }
        if (data.length < 5) {
            throw new Exception(MESSAGES[3] + data.length);
        }
        if (data[0] != 2) {
            throw new Exception(MESSAGES[4] + data[0]);
        }

        int totalLen = 0;
        // Example: header bytes 0x0A 0x00 0x00 0x00 give a total of 10, so totalLen is 10 - 5 = 5
        // body bytes still to read.
        totalLen =
                (data[1] & 0x000000FF) + ((data[2] << 8) & 0x0000FF00) + ((data[3] << 16) & 0x00FF0000) + ((data[4] << 24) & 0xFF000000)
                        - data.length;
        // The body is read in pieces of at most 2048 bytes, each with a 2-second timeout; a short
        // or null read aborts with an exception rather than returning a partial frame.
        while (readLength < totalLen) {
            bytesToRead = Math.min(totalLen - readLength, 2048);
            this.m_channel.setReadTimeout(2000L);
            rest = this.m_channel.readBytes(bytesToRead);
            if (rest == null || rest.length != bytesToRead) {
                throw new Exception(MESSAGES[2]);
            }

            readLength += rest.length;
            data = DataFrame.concat(new byte[][]{data, rest});
        }
        return new DataFrame(data);
    }
}
