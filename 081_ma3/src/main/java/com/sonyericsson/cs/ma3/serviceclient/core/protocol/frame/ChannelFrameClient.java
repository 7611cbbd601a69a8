/*
 * Frames outgoing commands, data blocks and pings as type-5 packets with a three-byte prefix, then
 * writes them to a GenericCommunicationChannel in chunks no larger than the channel's buffer size,
 * optionally waiting for an ACK by polling single bytes. Incoming replies are read as Packet2
 * objects: isReady, assertReady and readPayload each check the packet type, send an ACK back, then
 * check the body length and its first two bytes before using the rest. Every read and write goes
 * through the one channel field, the only per-instance state. Log and exception texts come from a
 * string table decoded once when the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.generic.util.ExceptionUtil;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit.ProtocolException2;

import java.io.IOException;

/**
 * Builds, sends and receives frames over a communication channel and validates the
 * replies read back from the device.
 */
public class ChannelFrameClient {
    /**
     * Shared by all instances of the class.
     */
    private static LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * Public and not final, so it can be swapped after construction; every later read and write
     * uses whatever channel is set at that moment.
     */
    public GenericCommunicationChannel channel;
    /**
     * Built once during class initialization by decodeStrings. Entries are looked up by fixed
     * index throughout the class, so reordering the array changes which text each message gets.
     */
    private static final String[] decodedStrings = decodeStrings();

    /**
     * Construct the frame client for sending and receiving frames over the given channel.
     */
    public ChannelFrameClient(GenericCommunicationChannel channel) {
        this.channel = channel;
    }

    /**
     * Reads one reply packet and returns true only when its three-byte body passes both prefix
     * checks and its third byte is zero. A nonzero third byte returns false, while every other
     * mismatch is logged with its own error code and thrown as ProtocolException2.
     */
    public boolean isReady() throws ProtocolException2 {
        // Appended after decodedStrings[0] in each log line so this method's log entries differ
        // from those of assertReady and readPayload, which use other indexes.
        String logMessagePostFix = decodedStrings[20];
        Packet2 p = Packet2.read(this.channel);
        // Only type-5 packets are accepted, the same type the build methods give outgoing frames.
        if (p.getHeader().getType() != 5) {
            logger.warn(
                    ErrorCodes2.EC_03_0B5,
                    new StringBuilder(decodedStrings[0]).append(logMessagePostFix).append(
                            decodedStrings[14]).toString());
            throw new ProtocolException2(decodedStrings[14]);
        }
        // The ACK goes out after the header check but before the body is checked, so the device is
        // acknowledged even when the body is then rejected.
        try {
            this.channel.writeBytes(Command.ACK);
        } catch (IOException e) {
            throw new ProtocolException2(new StringBuilder(decodedStrings[11]).append(
                    ExceptionUtil.getDescription(e)).toString());
        }
        byte[] b = p.getBody().getData();
        if (b == null) {
            logger.warn(ErrorCodes2.EC_03_0B6,
                    new StringBuilder(decodedStrings[0]).append(logMessagePostFix).append(
                            decodedStrings[19]).toString());
            throw new ProtocolException2(decodedStrings[19]);
        }
        // The length is checked before any indexing, so the reads of b[0], b[1] and b[2] below
        // cannot go out of bounds.
        if (b.length != 3) {
            logger.warn(
                    ErrorCodes2.EC_03_0B7,
                    new StringBuilder(decodedStrings[0]).append(logMessagePostFix).append(
                            decodedStrings[12]).append(b.length).append(decodedStrings[6]).toString());

            throw new ProtocolException2(new StringBuilder(decodedStrings[12]).append(b.length).append(
                    decodedStrings[6]).toString());
        }
        // Masking with 255 prints the byte as unsigned hex: a byte of -1 appears as "ff", not
        // "ffffffff".
        if (b[0] != 2) {
            logger.warn(
                    ErrorCodes2.EC_03_0B8,
                    new StringBuilder(decodedStrings[0])
                            .append(logMessagePostFix)
                            .append(decodedStrings[13])
                            .append(Integer.toHexString((b[0] & 255)))
                            .append(decodedStrings[15]).toString());
            throw new ProtocolException2(new StringBuilder(decodedStrings[13]).append(
                    Integer.toHexString((b[0] & 255))).append(decodedStrings[15]).toString());
        }

        if (b[1] != 69) {
            logger.warn(
                    ErrorCodes2.EC_03_0B9,
                    new StringBuilder(decodedStrings[0]).append(logMessagePostFix).append(
                            decodedStrings[18]).append(Integer.toHexString((b[1] & 255))).append(
                            decodedStrings[15]).toString());
            throw new ProtocolException2(new StringBuilder(decodedStrings[18]).append(
                    Integer.toHexString((b[1] & 255))).append(decodedStrings[15]).toString());
        }
        // This byte alone decides the result, and a nonzero value returns false without logging.
        if (b[2] != 0) {
            return false;

        }
        return true;
    }

    /**
     * Runs the same checks as isReady, but it returns nothing and throws when the third byte is
     * nonzero. The type and null-body failures are logged at debug level without an error code,
     * while the later failures log warnings with EC_03_0AC to EC_03_0AF.
     */
    public void assertReady() throws ProtocolException2 {
        String logMessagePostFix = decodedStrings[16];
        Packet2 p = Packet2.read(this.channel);
        if (p.getHeader().getType() != 5) {
            logger.debug(
                    new StringBuilder(decodedStrings[0]).append(logMessagePostFix).append(
                            decodedStrings[14]).toString());
            throw new ProtocolException2(decodedStrings[14]);
        }
        try {
            this.channel.writeBytes(Command.ACK);
        } catch (IOException e) {
            throw new ProtocolException2(new StringBuilder(decodedStrings[11]).append(
                    ExceptionUtil.getDescription(e)).toString());
        }
        byte[] b = p.getBody().getData();
        if (b == null) {
            logger.debug(new StringBuilder(decodedStrings[0]).append(logMessagePostFix).append(
                    decodedStrings[19]).toString());
            throw new ProtocolException2(decodedStrings[19]);
        }
        if (b.length != 3) {
            logger.warn(
                    ErrorCodes2.EC_03_0AC,
                    new StringBuilder(decodedStrings[0]).append(logMessagePostFix).append(
                            decodedStrings[12]).append(b.length).append(decodedStrings[6]).toString());
            throw new ProtocolException2(new StringBuilder(decodedStrings[12]).append(b.length).append(
                    decodedStrings[6]).toString());
        }
        if (b[0] != 2) {
            logger.warn(
                    ErrorCodes2.EC_03_0AD,
                    new StringBuilder(decodedStrings[0])
                            .append(logMessagePostFix)
                            .append(decodedStrings[13])
                            .append(Integer.toHexString((b[0] & 255)))
                            .append(decodedStrings[15]).toString());
            throw new ProtocolException2(new StringBuilder(decodedStrings[13]).append(
                    Integer.toHexString((b[0] & 255))).append(decodedStrings[15]).toString());
        }
        if (b[1] != 69) {
            logger.warn(
                    ErrorCodes2.EC_03_0AE,
                    new StringBuilder(decodedStrings[0]).append(logMessagePostFix).append(
                            decodedStrings[18]).append(Integer.toHexString((b[1] & 255))).append(
                            decodedStrings[15]).toString());
            throw new ProtocolException2(new StringBuilder(decodedStrings[18]).append(
                    Integer.toHexString((b[1] & 255))).append(decodedStrings[15]).toString());
        }
        // Where isReady returns false, this throws with the byte's hex value in the message.
        if (b[2] != 0) {
            logger.warn(
                    ErrorCodes2.EC_03_0AF,
                    new StringBuilder(decodedStrings[0]).append(logMessagePostFix).append(
                            decodedStrings[17]).append(Integer.toHexString((b[2] & 255))).append(
                            decodedStrings[15]).toString());
            throw new ProtocolException2(new StringBuilder(decodedStrings[17]).append(
                    Integer.toHexString((b[2] & 255))).append(decodedStrings[15]).toString());
        }
    }

    /**
     * Prefixes the command with 1, 1, 67 and wraps it in a type-5 packet. A 4-byte command yields
     * a 7-byte body, with the command at offsets 3 to 6. A null command fails with
     * NullPointerException at command.length.
     */
    public Packet2 buildCommandFrame(byte[] command)
            throws ProtocolException2 {
        byte[] fullPacket = new byte[3 + command.length];
        fullPacket[0] = 1;
        fullPacket[1] = 1;
        fullPacket[2] = 67;
        System.arraycopy(command, 0, fullPacket, 3, command.length);
        return new Packet2(5, fullPacket);
    }

    /**
     * Same layout as buildCommandFrame, with 66 as the third prefix byte.
     */
    public Packet2 buildBlockFrame(byte[] block)
            throws ProtocolException2 {
        byte[] fullPacket = new byte[3 + block.length];
        fullPacket[0] = 1;
        fullPacket[1] = 1;
        fullPacket[2] = 66;
        System.arraycopy(block, 0, fullPacket, 3, block.length);
        return new Packet2(5, fullPacket);
    }

    /**
     * The body is only the three prefix bytes, with 80 as the third, and there is no payload.
     */
    public Packet2 buildPingFrame()
            throws ProtocolException2 {
        byte[] fullPacket = new byte[3];
        fullPacket[0] = 1;
        fullPacket[1] = 1;
        fullPacket[2] = 80;
        return new Packet2(5, fullPacket);
    }

    /**
     * Serializes the packet, writes it in one call or in chunks, and, if asked, waits up to 10
     * seconds for the ACK. Returns true or throws ProtocolException2, never false.
     */
    public boolean sendFrame(Packet2 p, boolean verifyAcknowledge)
            throws ProtocolException2 {
        byte[] byteBuffer = p.toBytes();
        // A packet that cannot be serialized is rejected before anything reaches the channel.
        if (byteBuffer == null) {
            throw new ProtocolException2(decodedStrings[9]);
        }
        int maxBufferSize = 0;
        try {
            // Queried on each call, so a channel whose limit changes is honoured per frame.
            maxBufferSize = this.channel.getMaxBufferSize();
        } catch (IOException e) {
            throw new ProtocolException2(new StringBuilder(decodedStrings[11]).append(
                    ExceptionUtil.getDescription(e)).toString());
        }

        if (byteBuffer.length > maxBufferSize) {
            // The frame does not fit in one write, so send it in chunks of at most maxBufferSize bytes.
            int writtenBytes = 0;
            int frameSize = byteBuffer.length;
            while (writtenBytes < frameSize) {
                int chunkSize;
                // Full-size chunks until the remainder is smaller. With a 1000-byte frame and a
                // 256-byte limit, the chunks are 256, 256, 256 and 232, and writtenBytes ends at
                // exactly 1000.
                if (writtenBytes + maxBufferSize <= frameSize) {
                    chunkSize = maxBufferSize;
                } else {
                    chunkSize = frameSize - writtenBytes;
                }
                byte[] writePackage = new byte[chunkSize];
                System.arraycopy(byteBuffer, writtenBytes, writePackage, 0, chunkSize);
                boolean writeSuccess = false;
                try {
                    writeSuccess = this.channel.writeBytes(writePackage);
                } catch (IOException e) {
                    throw new ProtocolException2(new StringBuilder(decodedStrings[11]).append(
                            ExceptionUtil.getDescription(e)).toString());
                }
                // A false return from the channel aborts the frame partway, so the bytes already
                // written stay sent.
                if (!writeSuccess) {
                    throw new ProtocolException2(decodedStrings[7]);
                }
                writtenBytes += chunkSize;
            }
        } else {
            try {
                // A frame that fits is written in one call, and a false return throws a message
                // distinct from the chunked path's.
                if (!this.channel.writeBytes(byteBuffer)) {
                    throw new ProtocolException2(decodedStrings[10]);
                }
            } catch (IOException e) {
                throw new ProtocolException2(new StringBuilder(decodedStrings[11]).append(
                        ExceptionUtil.getDescription(e)).toString());
            }
        }
        if (verifyAcknowledge) {
            int timeout = 10000;
            int interval = 50;
            // Polls for the ACK bytes with a 10000 ms deadline and a 50 ms pause between reads.
            // Any failure inside awaitBytes also shows up here as false.
            if (!awaitBytes(Command.ACK, timeout, interval)) {
                // The exception names the packet's header type in hex, 5 for frames built by this
                // class.
                throw new ProtocolException2(new StringBuilder(decodedStrings[8]).append(
                        Integer.toHexString(p.getHeader().getType())).append(decodedStrings[6]).toString());
            }
        }
        return true;
    }

    /**
     * Reads a reply whose body must be exactly five bytes, starting with 2 and 79, acknowledges
     * it, and returns its last three bytes.
     */
    public byte[] readPayload() throws ProtocolException2 {
        String logMessagePostFix = decodedStrings[21];
        Packet2 p = Packet2.read(this.channel);
        if (p.getHeader().getType() != 5) {
            logger.warn(
                    ErrorCodes2.EC_03_0B0,
                    new StringBuilder(decodedStrings[0]).append(logMessagePostFix).append(
                            decodedStrings[14]).toString());
            throw new ProtocolException2(decodedStrings[14]);
        }
        try {
            this.channel.writeBytes(Command.ACK);
        } catch (IOException e) {
            throw new ProtocolException2(new StringBuilder(decodedStrings[11]).append(
                    ExceptionUtil.getDescription(e)).toString());
        }
        byte[] b = p.getBody().getData();
        if (b == null) {
            logger.warn(ErrorCodes2.EC_03_0B1,
                    new StringBuilder(decodedStrings[0]).append(logMessagePostFix).append(
                            decodedStrings[19]).toString());
            throw new ProtocolException2(decodedStrings[19]);
        }

        // Five bytes are required here, compared with three in isReady and assertReady.
        if (b.length != 5) {
            logger.warn(
                    ErrorCodes2.EC_03_0B2,
                    new StringBuilder(decodedStrings[0]).append(logMessagePostFix).append(
                            decodedStrings[12]).append(b.length).append(decodedStrings[6]).toString());
            throw new ProtocolException2(new StringBuilder(decodedStrings[12]).append(b.length).append(
                    decodedStrings[6]).toString());
        }
        if (b[0] != 2) {
            logger.warn(
                    ErrorCodes2.EC_03_0B3,
                    new StringBuilder(decodedStrings[0])
                            .append(logMessagePostFix)
                            .append(decodedStrings[13])
                            .append(Integer.toHexString((b[0] & 255)))
                            .append(decodedStrings[15]).toString());
            throw new ProtocolException2(new StringBuilder(decodedStrings[13]).append(
                    Integer.toHexString((b[0] & 255))).append(decodedStrings[15]).toString());
        }
        // The second byte must be 79, where the readiness checks expect 69.
        if (b[1] != 79) {
            logger.warn(
                    ErrorCodes2.EC_03_0B4,
                    new StringBuilder(decodedStrings[0]).append(logMessagePostFix).append(
                            decodedStrings[18]).append(Integer.toHexString((b[1] & 255))).append(
                            decodedStrings[15]).toString());

            throw new ProtocolException2(new StringBuilder(decodedStrings[18]).append(
                    Integer.toHexString((b[1] & 255))).append(decodedStrings[15]).toString());
        }
        // A body of {2, 79, x, y, z} returns a new array {x, y, z}.
        byte[] payload = new byte[3];
        System.arraycopy(b, 2, payload, 0, 3);
        return payload;
    }

    /**
     * Reads one byte at a time until a read contains bytesIn or the deadline passes. Returns false
     * on timeout and on any exception, so callers never see an exception from here.
     */
    private boolean awaitBytes(byte[] bytesIn, int timeout, int pollTime) {
        String logString = decodedStrings[5];
        try {
            // The deadline is fixed once: starting at time t with timeout 10000, reading stops
            // after t + 10000.
            long timeoutTime = System.currentTimeMillis() + timeout;
            // Starting at zero guarantees at least one read, because the loop test compares this
            // value with the deadline.
            long now = 0L;
            String read = "";
            if (timeout != -1) {
                while (now < timeoutTime) {
                    // read the stream;
                    byte[] bytesOut = null;
                    try {
                        // Each single-byte read is bounded to 250 ms, so one iteration can take
                        // about that long plus pollTime.
                        this.channel.setReadTimeout(250L);
                        bytesOut = this.channel.readBytes(1);
                    } catch (Exception e) {
                        throw new ProtocolException2(new StringBuilder(
                                decodedStrings[4])
                                .append(e.getMessage()).toString());
                    }

                    // check a match
                    if ((bytesOut == null) || (bytesOut.length <= 0)) {
                        // An empty read is only logged, and the loop goes on until the deadline.
                        logger.warn(ErrorCodes2.EC_03_0BA,
                                new StringBuilder(decodedStrings[0])
                                        .append(logString)
                                        .append(decodedStrings[2])
                                        .toString());
                    } else {
                        // The bytes are turned into a String with the platform default charset,
                        // and the match succeeds if bytesIn, decoded the same way, appears
                        // anywhere within it.
                        read = new String(bytesOut);
                        if (read.indexOf(new String(bytesIn)) != -1) {
                            return true;
                        }
                    }
                    // Pauses between reads. An InterruptedException here lands in the outer catch
                    // and returns false.
                    Thread.sleep(pollTime);
                    now = System.currentTimeMillis();
                }
                // timed out without a match
                return false;
            }
            // A timeout of -1 skips the loop and ends here, and the catch below turns this into a
            // logged false.
            throw new ProtocolException2(decodedStrings[1]);
        } catch (Exception e) {
            // Catches everything, including the ProtocolException2 thrown above for a read failure
            // or a timeout of -1, logs it with EC_03_0BB, and falls through to return false.
            logger.error(
                    ErrorCodes2.EC_03_0BB,
                    decodedStrings[3],
                    e);
        }
        return false;
    }

    /**
     * Decodes the table by position, so decoded[i] always comes from encoded[i], and the indexes
     * used elsewhere depend on this order.
     */
    private static String[] decodeStrings() {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        return decoded;
    }

    /** XORs each character with a repeating five-value key. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the character index: index 7 gives 7 % 5 = 2 and key 4, and
            // index 10 gives 0 and key 102.
            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 14;
                    break;
            }
            // XOR with the same key is its own inverse, so running decode twice on a string
            // returns the original characters.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled canonical instance, so equal decoded texts share one String
        // object.
        return new String(chars).intern();
    }
}
