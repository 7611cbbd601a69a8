/*
 * Flashes a firmware image to a device over a serial channel by running a fixed command sequence.
 * transfer sets the starting line speed and disables XON/XOFF, parses and region-checks the image,
 * then negotiates a faster rate. It then streams the data in batches of up to three blocks. It
 * sends a start frame, a checksum and a length, switches to the final rate, and reads a status
 * frame. sendBlocks and sendStart add each frame's checksum to the shared byteSum field, so both
 * must run before sendChecksum, which checks that total against the device's reply.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.firmware.serial;

import com.sonyericsson.cs.device.io.image.DataBlock;
import com.sonyericsson.cs.device.io.image.FirmwareFormatException;
import com.sonyericsson.cs.device.io.image.FirmwareImage;
import com.sonyericsson.cs.device.io.range.RangeList;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.device.io.NativeCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.FrameCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.RegionChecker;

import java.io.IOException;
import java.io.InputStream;

/**
 * Transfers a firmware image to a device over a serial channel.
 */
public class SerialFirmwareTransfer {

    /**
     * Read once, when transfer parses it into a FirmwareImage.
     */
    private InputStream inputStream = null;

    /**
     * Only transfer uses this field; the helper methods take the channel as a parameter, so the
     * public readDeviceInfo can also be called on another channel.
     */
    private GenericCommunicationChannel channel = null;

    /**
     * Address increment per block, read with bytesToLong(step, false); sendBlocks adds it once per
     * block and transfer adds it three times per batch.
     */
    public static final byte[] step = { 1, 0 };

    /**
     * Indexed by count - 1, so each frame carries the number of blocks in its batch; a batch of
     * two blocks uses blockSizes[1], which is 2.
     */
    private static int[] blockSizes = {1, 2, 3};

    /**
     * Indexed by a block's position within its batch, so the first, second and third frames of a
     * batch carry entries 0, 1 and 2.
     */
    private static int[] sequenceIds = {1, 2, 3};

    /**
     * Running total of per-frame checksums from sendBlocks and sendStart; only its low byte
     * matters to sendChecksum, and nothing in this class resets it.
     */
    private long byteSum = 0;

    /**
     * Set on the channel before the handshake command is written.
     */
    private static int initialBaudrate = 19200;

    /**
     * Rate requested by the handshake; the channel runs at it while blocks are sent.
     */
    private static int fastBaudrate = 115200;

    private static int fullBaudrate = 812500;

    private static int nativeBaudrate = 812500;

    /**
     * Chosen in transfer from the channel type, announced by sendStart, and applied to the channel
     * only after the length exchange.
     */
    private int currentBaudrate = 0;

    private static LoggerInterface log = LoggingHandler.createLogger();

    // Log and error texts, stored encoded and decoded once at class load.
    private static final String[] messages = new String[29];

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        // Each index in messages matches the index in encoded, so the fixed indices used by the
        // methods keep their pairing.
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each character with one of five keys picked by position modulo 5; for example, index 7
     * gives 7 % 5 = 2 and key 112. Because XOR undoes itself, the same routine turns plain text
     * into the stored form. The result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor
     * 
     * @param inputStream The firmware contents as a stream
     * @param channel The channel to transfer over
     */
    public SerialFirmwareTransfer(InputStream inputStream, GenericCommunicationChannel channel) {
        this.inputStream = inputStream;
        this.channel = channel;
    }

    public void transfer() throws Exception, FirmwareFormatException {
        log.debug(messages[11]);
        // The channel must be at the initial rate for the device to read the handshake that
        // follows.
        channel.setBaudrate(initialBaudrate);
        boolean isIOS = channel instanceof NativeCommunicationChannel;
        if (isIOS) {
            currentBaudrate = nativeBaudrate;
        } else {
            currentBaudrate = fullBaudrate;
        }
        // An IOException here is logged and turned into a plain Exception, so callers see one
        // exception type.
        try {
            channel.setXonXoff(false);
        } catch (IOException e) {
            log.debug(messages[12] + e.getMessage());
            throw new Exception(messages[10]);
        }
        long start = System.currentTimeMillis();
        FirmwareImage firmware = new FirmwareImage(inputStream, false, true, (byte) 0, false);
        // The region check runs before any frame is written, so an image it rejects sends nothing
        // to the device.
        RegionChecker.checkHighRegion(firmware.getRanges());
        RangeList flash = firmware.getRanges();
        byte[] flashOffsetBytes = flash.getAddressBytes(false);
        // After this returns, the channel is at fastBaudrate for the whole block stream.
        sendBaudrateCommand(channel, fastBaudrate);
        long currentOffset = ByteUtils.bytesToLong(flashOffsetBytes, false);

        boolean hasData;
        // Each pass sends one batch and advances the offset by three steps. The loop ends when
        // sendBlocks reports end of data, even if that last batch was shorter.
        do {
            hasData = sendBlocks(firmware, channel, ByteUtils.longToBytes(currentOffset, 4, false));
            currentOffset += 3 * ByteUtils.bytesToLong(step, false);
        } while (!hasData);

        // The order is fixed: sendStart adds its checksum to byteSum before sendChecksum reads it.
        // The channel switches rates only after the length reply, and the status query then runs
        // at the new rate.
        sendStart(channel, currentBaudrate);
        sendChecksum(channel);
        long lengthToSend = ByteUtils.bytesToLong(flash.getAddressBytes(false), false);
        sendLength(channel, lengthToSend);
        log.debug(messages[13] + (System.currentTimeMillis() - start));
        channel.setBaudrate(currentBaudrate);
        readDeviceInfo(channel);
    }

    /**
     * Sends up to three blocks starting at the given address.
     * 
     * @return true when the end of the firmware data was reached
     */
    private boolean sendBlocks(FirmwareImage firmware, GenericCommunicationChannel channel, byte[] segmentAddress) throws Exception {
        // A block whose isEnd is true is not sent. If the third read reports end, count is 2, two
        // frames go out with size code blockSizes[1], and the method returns true.
        boolean reachedEnd = false;
        DataBlock[] blocks = new DataBlock[blockSizes.length];
        int count = 0;
        while (count < blockSizes.length) {
            blocks[count] = new DataBlock(firmware, 256);
            boolean isDone = blocks[count].isEnd();
            if (isDone) {
                reachedEnd = true;
                break;
            }
            count++;
        }

        long currentAddress = ByteUtils.bytesToLong(segmentAddress, false);

        FrameCodec codec = FrameCodec.getInstance();
        // Blocks in a batch get consecutive addresses, each one step above the previous.
        for (int i = 0; i < count; i++) {
            byte[] sendbuff = codec.buildWriteFrame(sequenceIds[i], blockSizes[count - 1],
                    currentAddress, blocks[i].getData());
            byte[] writeData = sendbuff;
            boolean writeSuccess = channel.writeBytes(writeData);
            if (!writeSuccess) {
                throw new Exception(messages[14]);
            }
            // The checksum covers the 4-byte address and the block data, matching what
            // sendChecksum later totals.
            byte sum = FrameCodec.computeChecksum(ByteUtils.longToBytes(currentAddress, 4, false), blocks[i].getData());
            byteSum += sum;
            currentAddress += ByteUtils.bytesToLong(step, false);
        }
        // The batch gets one 2-byte reply, read after all its frames are written.
        channel.setReadTimeout(1000L);
        byte[] reply = channel.readBytes(2);
        codec.verifyWriteReply(reply);

        return reachedEnd;
    }

    /**
     * The channel switches to the new rate only after verifyHandshake returns on the 4-byte reply.
     */
    private void sendBaudrateCommand(GenericCommunicationChannel channel, int baudrate) throws Exception {
        log.debug(messages[9]);
        long start = System.currentTimeMillis();
        FrameCodec codec = FrameCodec.getInstance();
        // A false return from writeBytes is turned into an exception after the timing is logged.
        boolean handshakeResult = channel.writeBytes(codec.buildConfigCommand(baudrate, 1));
        log.trace(messages[7]
                + (System.currentTimeMillis() - start));
        if (!handshakeResult) {
            throw new Exception(messages[8]);
        }
        long preHandshakeTime = System.currentTimeMillis();
        long handshakeTimeout = 1000;
        channel.setReadTimeout(handshakeTimeout);
        byte[] firmwareResponse = channel.readBytes(4);
        log.trace(messages[6]
                + (System.currentTimeMillis() - preHandshakeTime));
        codec.verifyHandshake(firmwareResponse);
        channel.setBaudrate(baudrate);
    }

    private void sendStart(GenericCommunicationChannel channel, int baudrate) throws Exception {
        log.debug(messages[3] + baudrate);
        long start = System.currentTimeMillis();
        FrameCodec codec = FrameCodec.getInstance();
        // The speed code for the target rate goes out as a one-block write frame addressed by
        // ESCAPE_BYTES.
        byte[] baudrateBytes = FrameCodec.getSpeedCode(baudrate);
        log.debug(messages[1] + baudrate + messages[0] + ByteUtils.encodeHex(baudrateBytes));
        boolean writeResult = channel.writeBytes(
                codec.buildWriteFrame(1, 1, ByteUtils.bytesToLong(FrameCodec.ESCAPE_BYTES, false),
                        baudrateBytes));
        log.trace(messages[4]
                + (System.currentTimeMillis() - start));
        if (!writeResult) {
            throw new Exception(messages[5]);
        }
        long preBaudrateTime = System.currentTimeMillis();
        long readTimeout = 1000;
        channel.setReadTimeout(readTimeout);
        byte[] firmwareResponse = channel.readBytes(2);
        log.trace(messages[2]
                + (System.currentTimeMillis() - preBaudrateTime));
        codec.verifyWriteReply(firmwareResponse);
        // Counted in byteSum like a data block, so the device's total includes this frame.
        byte writeBytesChecksm = FrameCodec
                .computeChecksum(FrameCodec.ESCAPE_BYTES, baudrateBytes);
        byteSum += writeBytesChecksm;
    }

    private void sendChecksum(GenericCommunicationChannel channel) throws Exception {
        log.debug(messages[26]);
        long writeStart = System.currentTimeMillis();
        FrameCodec codec = FrameCodec.getInstance();
        // The device is sent the complement of byteSum's low byte.
        boolean writeResult = channel.writeBytes(codec.buildSelectCommand((byte) (~byteSum)));
        log.trace(messages[25]
                + (System.currentTimeMillis() - writeStart));
        if (!writeResult) {
            throw new Exception(messages[28]);
        }

        long selectStart = System.currentTimeMillis();
        long selectTimeout = 1000;
        channel.setReadTimeout(selectTimeout);
        byte[] selectResponse = channel.readBytes(3);
        log.trace(messages[24]
                + (System.currentTimeMillis() - selectStart));
        // Complementing both sides means the check passes only when the low 8 bits of the parsed
        // reply equal the low 8 bits of byteSum.
        byte expectedChecksum = (byte) (~codec.parseSelectReply(selectResponse));
        if ((byte) (~byteSum) != expectedChecksum) {
            throw new Exception(messages[27]);
        }
    }

    private void sendLength(GenericCommunicationChannel channel, long length) throws Exception {
        log.debug(messages[16]);
        long sendStart = System.currentTimeMillis();
        FrameCodec codec = FrameCodec.getInstance();
        // The length comes from the range list's address bytes, which transfer reads with the same
        // flag as the start offset.
        boolean writeResult = channel.writeBytes(codec.buildLengthRequest(length));
        log.trace(messages[17]
                + (System.currentTimeMillis() - sendStart));
        if (!writeResult) {
            throw new Exception(messages[15]);
        }
        long preLengthTime = System.currentTimeMillis();
        long lengthTimeout = 1000;
        channel.setReadTimeout(lengthTimeout);
        byte[] lengthData = channel.readBytes(2);
        log.trace(messages[18]
                + (System.currentTimeMillis() - preLengthTime));
        codec.verifyLengthReply(lengthData);
    }

    /**
     * Queries the device for its status.
     * 
     * @param channel The channel to use
     * @throws Exception If the status query fails
     */
    public void readDeviceInfo(GenericCommunicationChannel channel) throws Exception {
        log.debug(messages[23]);
        long writeTime = System.currentTimeMillis();
        boolean writeSuccess = channel.writeBytes(StatusCodec.buildStatusRequest());
        log.trace(messages[21]
                + (System.currentTimeMillis() - writeTime));

        if (!writeSuccess) {
            throw new Exception(messages[20]);
        }
        long preReadInfoTime = System.currentTimeMillis();
        long infoTimeout = 1000;
        channel.setReadTimeout(infoTimeout);
        // The status reply has a fixed 11-byte size, read within one second and parsed whole by
        // StatusCodec.
        byte[] fullFrame = channel.readBytes(11);

        log.trace(messages[19]
                + (System.currentTimeMillis() - preReadInfoTime));
        StatusFrame status = StatusCodec.parseStatus(fullFrame);

        log.debug(messages[22] + status.getLevel());
    }
}
