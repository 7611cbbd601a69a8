/*
 * Runs a serial flashing session over a GenericCommunicationChannel. flash stores the image,
 * channel and start address in fields, then sets 115200 baud, streams the image in write frames
 * while summing a one-byte checksum, confirms that checksum, sends the address, reads device
 * information, issues a start command and moves the link to 812500 baud. Each step writes a
 * command, sets a read timeout and checks a short reply, throwing an Exception with a message from
 * strings when a write fails or a reply is rejected. sendImage is a separate entry point that
 * announces the image size and then sends the whole image as one block.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.firmware.flash;

import com.sonyericsson.cs.device.io.image.FirmwareImage;
import com.sonyericsson.cs.device.io.image.RangeEntry;
import com.sonyericsson.cs.generic.bytes.ByteChunk;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.FrameCodec;

import java.util.Vector;

public class FirmwareFlasher {
    /**
     * Holds the message texts for the throw sites and log line below; it is filled once by the
     * static initializer.
     */
    private static final String[] strings;

    private static LoggerInterface log;

    /**
     * image, channel and startAddress are assigned by flash and read by the private steps, so
     * those steps depend on flash having set them first.
     */
    private FirmwareImage image;

    private GenericCommunicationChannel channel;

    private FrameCodec codec = FrameCodec.getInstance();

    private ProtocolCodec protocol = ProtocolCodec.getInstance();

    private long startAddress;

    static
    {
        // Message strings are stored XOR-encoded and decoded once here.
        String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int slot = position % 5;
                // The key repeats every five characters and is picked by position modulo 5, so the
                // same character decodes differently in different positions.
                char key = slot != 0 ? (slot != 1 ? (slot != 2 ? (slot != 3 ? '{' : 'Y') : '*') : '<') : '6';
                chars[position] = (char) (chars[position] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        log = LoggingHandler.createLogger();
    }

    public void flash(FirmwareImage image, GenericCommunicationChannel channel, long address) throws Exception {
        this.image = image;
        this.channel = channel;
        this.startAddress = address;
        // Arguments are evaluated innermost first: negotiateSpeed yields the chunk size for
        // sendChunks, and sendChunks yields the checksum that sendCheckByte confirms.
        this.sendCheckByte(this.sendChunks(this.negotiateSpeed()));
        this.sendAddress();
        this.readDeviceInfo();
        this.sendStart();
        this.switchToFastBaud();
    }

    public void sendImage(FirmwareImage image, GenericCommunicationChannel channel, long address) throws Exception {
        boolean debug = ProtocolCodec.debugMode;
        this.channel = channel;
        Vector vector = image.getLayout().getRanges();
        // total accumulates the inclusive sizes of all layout ranges; for example, ranges 0..99
        // and 200..255 give 100 + 56 = 156.
        long total = 0L;
        int index = 0;
        boolean checkIndex;
        if (debug) {
            ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
            checkIndex = false;
        } else {
            checkIndex = true;
        }
        while (true) {
            Object current;
            if (checkIndex) {
                if (index < vector.size()) {
                    checkIndex = false;
                    continue;
                }
                // The size is sent as total / 2, so 156 bytes are announced as 78.
                current = this.protocol.buildRangeRequest(address, total / 2L);
                if (!debug) {
                    if (!this.channel.writeBytes((byte[]) current)) {
                        throw new Exception(strings[11]);
                    }
                    this.channel.setReadTimeout(1000L);
                    // Before the data is sent, the device must answer with the single byte 82
                    // within one second.
                    this.protocol.checkHeader(this.channel.readBytes(1), (byte) 82);
                    // The whole image is read as one chunk of total bytes, which is cast to int.
                    byte[] data = image.readChunk((int) total).getBytes();
                    if (!this.channel.writeBytes(data)) {
                        throw new Exception(strings[12]);
                    }
                    this.channel.setReadTimeout(1000L);
                    this.protocol.checkHeader(this.channel.readBytes(1), (byte) 82);
                    return;
                }
            } else {
                current = vector.get(index);
            }
            RangeEntry rangeEntry = (RangeEntry) current;
            long start = rangeEntry.getStart();
            total += rangeEntry.getEnd() - start + 1L;
            index++;
            checkIndex = true;
        }
    }

    private void sendAddress() throws Exception {
        byte[] command = this.codec.buildLengthCommand(this.startAddress);
        if (!this.channel.writeBytes(command)) {
            throw new Exception(strings[9]);
        }
        // Allows three seconds for the two-byte reply, longer than the one-second wait used by
        // most steps.
        this.channel.setReadTimeout(3000L);
        byte[] reply = this.channel.readBytes(2);
        this.codec.verifyLengthReply(reply);
    }

    private void sendCheckByte(byte value) throws Exception {
        byte[] command = this.codec.buildSelectCommand((byte)(~value));
        if (!this.channel.writeBytes(command)) {
            throw new Exception(strings[6]);
        }
        this.channel.setReadTimeout(1000L);
        byte[] reply = this.channel.readBytes(3);
        this.codec.parseSelectReply(reply);
        // The third reply byte, inverted, must equal the sent complement; this means it must equal
        // the checksum itself. For example, a checksum of 0x12 is sent as 0xED and needs reply[2]
        // == 0x12.
        if ((byte) (reply[2] ^ 0xFF) != (byte)(~value)) {
            throw new Exception(strings[7] + Integer.toHexString((byte)(~value) ^ 0xFF) + strings[8] + Integer.toHexString(reply[2]));
        }
    }

    private int negotiateSpeed() throws Exception {
        if (!this.channel.writeBytes(this.codec.buildConfigCommand(115200, 0))) {
            throw new Exception(strings[0]);
        }
        this.channel.setReadTimeout(1000L);
        byte[] reply = this.channel.readBytes(4);
        this.codec.verifyHandshake(reply);
        // The local baud rate is switched only after the handshake reply has been verified.
        this.channel.setBaudrate(115200);
        // The chunk size is the length read from the reply minus 10; for example, 266 gives
        // 256-byte chunks.
        return this.codec.readLength(reply) - 10;
    }

    private byte sendChunks(int chunkSize) throws Exception {
        boolean debug = ProtocolCodec.debugMode;
        FrameCodec frameCodec = FrameCodec.getInstance();
        byte checksum = 0;
        long address = this.startAddress;
        do {
            ByteChunk chunk = this.image.readChunk(chunkSize);
            // Outside debug mode, an empty chunk ends the stream. In debug mode the do-while runs
            // exactly once.
            if (chunk.length() == 0 && !debug) {
                return checksum;
            }
            byte[] data = chunk.getBytes();
            // The checksum is a wrapping byte sum: each frame's checksum over its four address
            // bytes and data is added, and any carry beyond eight bits is dropped.
            checksum = (byte)(checksum + FrameCodec.computeChecksum(ByteUtils.longToBytes(address, 4, true), data));
            byte[] frame = frameCodec.buildWriteFrame(1, 1, address, data);
            if (!this.channel.writeBytes(frame)) {
                throw new Exception(strings[10]);
            }
            // The address advances by the requested chunk size, not by the number of bytes
            // actually read.
            address += chunkSize;
            Thread.sleep(500L);
            this.channel.setReadTimeout(1000L);
            byte[] reply = this.channel.readBytes(2);
            // A reply whose second byte is 'W' carries one more byte.
            if (reply[1] == 87) {
                byte[] extra = this.channel.readBytes(1);
                byte[] fullReply = new byte[]{reply[0], reply[1], extra[0]};
                reply = fullReply;
            }
            frameCodec.verifyWriteReply(reply);
        } while (!debug);
        return checksum;
    }

    private void readDeviceInfo() throws Exception {
        if (!this.channel.writeBytes(ProtocolCodec.HOST_MARKER)) {
            throw new Exception(strings[1]);
        }
        this.channel.setReadTimeout(3000L);
        byte[] reply = this.channel.readBytes(6);
        // The first of the six reply bytes must be 82; bytes 4 and 5 feed the logged details.
        if (reply[0] != 82) {
            throw new Exception(strings[4]);
        }
        byte[] exponentBytes = new byte[]{0, reply[4]};
        // A two-byte value is built from zero and reply[4] and used as a power-of-two exponent;
        // for example, 10 gives a size of 1024.
        long size = (long)Math.pow(2.0, ByteUtils.bytesToShort(exponentBytes, false));
        log.debug(strings[3] + size + strings[2] + reply[5]);
    }

    private void sendStart() throws Exception {
        if (!this.channel.writeBytes(ProtocolCodec.CODE_NC)) {
            throw new Exception(strings[5]);
        }
        this.channel.setReadTimeout(1000L);
        // The start command is accepted only if a single byte 82 comes back within one second.
        this.protocol.checkHeader(this.channel.readBytes(1), (byte) 82);
    }

    private void switchToFastBaud() throws Exception {
        if (!this.channel.writeBytes(ProtocolCodec.HEADER_PAD)) {
            throw new Exception(strings[13]);
        }
        // The rate changes before the acknowledgement is read, so that byte is received at 812500
        // baud.
        this.channel.setBaudrate(812500);
        this.channel.setReadTimeout(1000L);
        this.protocol.checkHeader(this.channel.readBytes(1), (byte) 82);
    }
}
