/*
 * Streams indexed data records from an input stream to a device over a
 * GenericCommunicationChannel, using a command-and-reply frame protocol. receiveStream drives the
 * flow: it reads a fixed-size header from the stream, takes a record limit from it, and forwards
 * the header with sendBlocks. It then hands each record to sendData and ends with a select
 * command. Outgoing packets go through sendPacket, which splits them to the channel's buffer size
 * and waits for an ACK byte. Replies pass through expectCommand, which checks type and status
 * before acknowledging. payloadLength and lengthOffset must be set before receiveStream runs,
 * because readPayload and readLength depend on them.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.util.ExceptionFormatter;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ChannelTransfer {

    private static LoggerInterface logger;

    /**
     * Static and shared by every instance, so changing it alters how wide a length field
     * readLength reads for all of them.
     */
    public static int lengthSize;
    /**
     * Byte position of the length field inside the header read by readPayload.
     */
    public int lengthOffset;
    /**
     * Exact number of header bytes readPayload blocks for; with zero the header is empty and
     * readLength then throws, because no length field fits.
     */
    public int payloadLength;

    /**
     * Message texts indexed by position; exception and log calls pick entries by index, so the
     * order of the table matters.
     */
    private static final String[] strings;

    static {
        // Message texts are stored XOR-encoded and decoded once here
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                // The key depends on the character position modulo 5 and repeats every five
                // characters; position 7, for example, uses the case for 7 % 5 = 2.
                switch (position % 5) {
                    case 0:
                        key = 38;
                        break;
                    case 1:
                        key = 98;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 123;
                        break;
                    default:
                        key = 6;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        logger = LoggingHandler.createLogger();
        // A four-byte length field, read through ByteUtils.bytesToInt by readLength.
        lengthSize = 4;
    }

    /**
     * Sends a range command carrying the record index and total byte count, then the bytes as data
     * commands, and finally expects a reply of type 19 with status 0.
     */
    private boolean sendData(GenericCommunicationChannel channel, int index, byte[] data)
            throws IOException {
        if (data.length <= 2048) {
            if (sendPacket(channel, CommandFactory.rangeCommandWith(index, data.length, (byte) 1, (byte) 1))) {
                if (sendBlocks(channel, CommandFactory.dataCommandWith(data, (byte) 1, (byte) 1))) {
                    return expectCommand(channel, (byte) 19, (byte) 0);
                }
                return true;
            }
            return false;
        }
        if (!sendPacket(channel, CommandFactory.rangeCommandWith(index, data.length, (byte) 1, (byte) 1))) {
            return false;
        }
        int offset = 0;
        int length = data.length;
        // Larger data is sent in blocks of at most 2048 bytes
        while (offset < length) {
            // The last piece takes whatever is left; 5000 bytes go as 2048, 2048 and 904.
            int size = (offset + 2048 > length) ? length - offset : 2048;
            byte[] chunk = new byte[size];
            System.arraycopy(data, offset, chunk, 0, size);
            if (!sendBlocks(channel, CommandFactory.dataCommandWith(chunk, (byte) 1, (byte) 1))) {
                throw new IOException(strings[6]);
            }
            offset += size;
        }
        return expectCommand(channel, (byte) 19, (byte) 0);
    }

    /**
     * Serialises the packet and writes it, split into pieces no larger than the channel's reported
     * buffer size, then waits up to 10000 ms for the ACK pattern, polling every 50 ms. Each path
     * either returns true or throws, so callers learn of failure only through exceptions.
     */
    private boolean sendPacket(GenericCommunicationChannel channel, Packet packet) throws IOException {
        byte[] data = packet.toBytes();
        if (data == null) {
            throw new IOException(strings[9]);
        }
        int mtu;
        try {
            mtu = channel.getMaxBufferSize();
        } catch (IOException e) {
            throw new IOException(strings[10] + ExceptionFormatter.format(e));
        }
        // Oversized packets are written piece by piece and acknowledged once at the end; a
        // 300-byte packet with a 128-byte buffer goes out as 128, 128 and 44.
        if (data.length > mtu) {
            int pos = 0;
            int end = data.length;
            while (pos < end) {
                int size = pos + mtu > end ? end - pos : mtu;
                byte[] chunk = new byte[size];
                System.arraycopy(data, pos, chunk, 0, size);
                boolean written;
                try {
                    written = channel.writeBytes(chunk);
                } catch (IOException e) {
                    throw new IOException(strings[13] + ExceptionFormatter.format(e));
                }
                if (!written) {
                    throw new IOException(strings[6]);
                }
                pos += size;
            }
            if (!waitForPattern(channel, Constants.ACK, 10000, 50)) {
                throw new IOException(strings[14] + Integer.toHexString(packet.getHeader().getType())
                        + strings[11]);
            }
            return true;
        }
        boolean written;
        try {
            written = channel.writeBytes(data);
        } catch (IOException e) {
            throw new IOException(strings[13] + ExceptionFormatter.format(e));
        }
        if (!written) {
            throw new IOException(strings[12]);
        }
        if (!waitForPattern(channel, Constants.ACK, 10000, 50)) {
            throw new IOException(strings[14] + packet.getHeader().getType() + strings[11]);
        }
        return true;
    }

    /**
     * Reads exactly length bytes, so a record never consumes bytes of the record after it. A
     * length of zero skips the loop and returns an empty array, and a stream that ends early
     * raises an exception.
     */
    private byte[] readFully(InputStream in, int length) throws IOException {
        if (length < 0) {
            throw new IOException(strings[3]);
        }
        // The buffer grows with the bytes actually received
        byte[] buffer = new byte[Math.min(length, 2048)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
        int offset = 0;
        int remaining = length;

        while (offset < length) {
            int bytesRead;
            try {
                // Reading at most the remaining count stops the read at the record boundary even
                // when the buffer is larger than what is left.
                bytesRead = in.read(buffer, 0, Math.min(buffer.length, remaining));
            } catch (IOException e) {
                throw new IOException(strings[1]);
            }
            if (bytesRead <= 0) {
                throw new IOException(strings[3]);
            }
            out.write(buffer, 0, bytesRead);
            offset = offset + bytesRead;
            remaining = length - offset;
        }
        byte[] data = out.toByteArray();
        if (data.length != length) {
            throw new IOException(strings[0] + data.length + strings[23] + length);
        }
        return data;
    }

    /**
     * Decodes the length field at lengthOffset; with lengthOffset 8 and lengthSize 4 the header
     * needs at least 12 bytes.
     */
    private int readLength(byte[] data) throws IOException {
        if (data == null) {
            throw new IOException(strings[5]);
        } else if (data.length < lengthOffset + lengthSize) {
            throw new IOException(strings[4]);
        } else {
            return ByteUtils.bytesToInt(ByteUtils.getSubByteArray(data, lengthOffset, lengthSize), true);
        }
    }

    /**
     * Fills a payloadLength array in place, looping because a single read may return fewer bytes
     * than asked for.
     */
    public byte[] readPayload(InputStream in) throws IOException {
        byte[] data = new byte[payloadLength];
        int offset = 0;
        int remaining = payloadLength;

        while (offset < payloadLength) {
            int bytesRead;
            try {
                bytesRead = in.read(data, offset, remaining);
            } catch (IOException e) {
                throw new IOException(strings[1]);
            }
            if (bytesRead <= 0) {
                throw new IOException(strings[3]);
            }
            offset = offset + bytesRead;
            remaining = payloadLength - offset;
        }
        if (data.length != payloadLength) {
            throw new IOException(strings[0] + data.length + strings[2] + payloadLength);
        }
        return data;
    }

    /**
     * Splits the data into write commands of at most 2048 bytes. Each one goes through sendPacket
     * and must be answered by a reply of type 15, status 0. A wrong reply throws from
     * expectCommand, so hasMore turns false only when writing the ACK back fails.
     */
    private boolean sendBlocks(GenericCommunicationChannel channel, byte[] data)
            throws IOException {
        byte[] chunk;
        int pos = 0;
        boolean hasMore = true;
        int remaining = data.length;
        // Stops at the first block that is not acknowledged, but still reports success
        while (remaining > 0 && hasMore) {
            int blockSize = 2048;
            if (remaining < 2048) {
                blockSize = remaining;
            }
            chunk = new byte[blockSize];
            System.arraycopy(data, pos, chunk, 0, chunk.length);
            sendPacket(channel, CommandFactory.writeCommandWith(chunk, (byte) 1, (byte) 1));
            hasMore = expectCommand(channel, (byte) 15, (byte) 0);
            // Both counters move by a full block even after a short last block; for 3000 bytes,
            // remaining goes 3000, 952, then -1096, which ends the loop.
            pos += 2048;
            remaining -= 2048;
        }
        return true;
    }

    public boolean receiveStream(GenericCommunicationChannel channel, InputStream in, long length) {
        try {
            // Clearing stale received bytes first keeps leftovers from satisfying the ACK wait of
            // the first packet.
            channel.emptyRxBuffer();
            byte[] payload = readPayload(in);
            int remaining = readLength(payload);
            logger.debug(strings[8] + remaining);
            if (!sendBlocks(channel, payload)) {
                logger.debug(strings[7]);
                return false;
            }
            int chunkIndex = 0;
            byte[] chunkCountBuffer = new byte[4];
            byte[] chunkIndexBuffer = new byte[4];

            // Each chunk in the stream: 4-byte index, 4-byte length, then the data
            while (true) {
                boolean canRead;
                // The loop ends when the forwarded byte total reaches length or when the record
                // count from the header runs out. The count is tested before it is decremented, so
                // a count of 2 allows exactly two records.
                if (chunkIndex < length) {
                    canRead = remaining > 0;
                    remaining = remaining - 1;
                    if (!canRead) {
                        break;
                    }
                } else {
                    break;
                }
                // Each record starts with two four-byte fields: the first is decoded as the target
                // index and the second as the byte count of the data that follows.
                chunkCountBuffer = readFully(in, chunkCountBuffer.length);
                chunkIndexBuffer = readFully(in, chunkIndexBuffer.length);
                int index = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(chunkCountBuffer, 0, chunkCountBuffer.length),
                        true);
                int count = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(chunkIndexBuffer, 0, chunkIndexBuffer.length),
                        true);
                byte[] chunkData = readFully(in, count);
                sendData(channel, index, chunkData);
                // The running total counts data bytes only, not the eight header bytes of each
                // record, and is compared against length.
                chunkIndex += chunkData.length;
            }
            // Closes the transfer with a select command, which must be answered with type 18,
            // status 0.
            sendPacket(channel, CommandFactory.selectCommandWith((byte) 1, (byte) 1));
            boolean success = expectCommand(channel, (byte) 18, (byte) 0);
            if (!success) {
                return false;
            }
            return true;
        } catch (Exception e) {
        }
        // Any exception raised during the sequence ends here, so callers see failure only as
        // false.
        return false;
    }

    /**
     * Polls the channel for the pattern until maxWait milliseconds pass; a maxWait of -1 is
     * rejected and yields false.
     */
    private boolean waitForPattern(GenericCommunicationChannel channel, byte[] pattern,
                                   int maxWait, int delay) {
        try {
            long deadline = System.currentTimeMillis() + maxWait;
            // Starting at zero makes the first pass always run, whatever the deadline.
            long now = 0;
            if (maxWait == -1) {
                throw new IOException(strings[20]);
            }
            // Reads one byte at a time until the pattern shows up or the time runs out
            while (now < deadline) {
                byte[] bytesRead;
                try {
                    channel.setReadTimeout(500L);
                    bytesRead = channel.readBytes(1);
                } catch (Exception e) {
                    throw new IOException(strings[22] + e.getMessage());
                }
                if (bytesRead != null && bytesRead.length > 0) {
                    // Only the single byte just read is compared, never bytes gathered across
                    // earlier reads.
                    if (new String(bytesRead).indexOf(new String(pattern)) != -1) {
                        return true;
                    }
                } else {
                    logger.debug(strings[21]);
                }
                // The delay also applies after empty reads, so each pass takes at least delay ms
                // plus up to the 500 ms read timeout. An interrupt during the sleep lands in the
                // outer catch and returns false.
                Thread.sleep(delay);
                now = System.currentTimeMillis();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Reads one frame, checks its header type and then the first body byte as a status, and writes
     * ACK back only when both match; the result of that write is returned.
     */
    private boolean expectCommand(GenericCommunicationChannel channel, byte expectedCommand, byte expectedStatus)
            throws IOException {
        Packet ack = Packet.readFrame(channel);
        byte comm = ack.getHeader().getType();
        if (comm != expectedCommand) {
            // Masking with 255 prints the byte as unsigned hex, so -1 shows as ff rather than
            // ffffffff.
            throw new IOException(strings[19] + Integer.toHexString(expectedCommand & 255) +
                    strings[16] + Integer.toHexString(comm & 255));
        }
        byte comm2 = (byte) (ack.getBody().getByte(0) & 255);
        if (comm2 != expectedStatus) {
            throw new IOException(strings[18] + Integer.toHexString(expectedStatus & 255) +
                    strings[17] + Integer.toHexString(comm2 & 255));
        }
        try {
            return channel.writeBytes(Constants.ACK);
        } catch (IOException e) {
            throw new IOException(strings[15] + ExceptionFormatter.format(e));
        }
    }
}
