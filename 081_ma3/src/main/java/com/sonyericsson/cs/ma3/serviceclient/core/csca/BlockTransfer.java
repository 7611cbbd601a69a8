/*
 * Streams a known number of bytes from an input stream over a communication channel as a fixed
 * sequence of framed commands, each of which must be acknowledged before the next is sent.
 * runTransfer drives four steps in order: a baud-rate frame, a frame built from the total size,
 * the data in blocks of at most 16384 bytes, and a 16-bit byte sum of the sent data. Every wait
 * for an acknowledgment goes through FileSendCommand.waitForAck with a 60-second timeout, and the
 * first failed write or missing acknowledgment ends the sequence with false. The checksum field is
 * state shared between steps: the constructor seeds it and sendBlocks adds to it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.csca;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.CommandBuilder;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.DataFrame;

import java.io.IOException;
import java.io.InputStream;

class BlockTransfer {
    
    private static final int TIMEOUT_MS = 60000;

    /**
     * All bits set, so the byte sum starts at -1 rather than 0; with no data sent, the masked
     * checksum becomes 0xFFFF.
     */
    private static final int FINAL = ~0;

    private static final int BAUD_RATE = 460800;

    private static final int BLOCK_SIZE = 16384;

    final FileSendCommand owner;

    private InputStream input;

    private GenericCommunicationChannel channel;

    private int totalSize;

    CommandBuilder commandFactory;

    /**
     * Seeded with FINAL, added to by sendBlocks, then cut to 16 bits in sendChecksum.
     */
    long checksum;

    public BlockTransfer(final FileSendCommand owner, final InputStream stream,
            final GenericCommunicationChannel channel, @SuppressWarnings("unused") ScriptSession session,
            final int totalSize) {
        this.owner = owner;
        this.checksum = FINAL;
        this.input = stream;
        this.channel = channel;
        this.totalSize = totalSize;
        this.commandFactory = new CommandBuilder();
    }

    /**
     * The steps run strictly in this order and short-circuit, so a later step is never attempted
     * once an earlier one returns false.
     */
    public boolean runTransfer() {
        if (!sendBaudRate()) {
            return false;
        }

        if (!sendTotalSize()) {
            return false;
        }
        
        if (!sendBlocks()) {
            return false;
        }
        
        if (!sendChecksum()) {
            return false;
        }

        return true;
    }

    private boolean sendBaudRate() {
        try {
            DataFrame packet = this.commandFactory.buildSetBaudRate(BAUD_RATE);
            channel.writeBytes(packet.toBytes());
        } catch (Exception e) {
            FileSendCommand.getLogger().warn(ErrorCodes2.EC_03_126, MESSAGES[1], e);
            return false;
        }
        
        // Waits up to TIMEOUT_MS for an acknowledgment; a write error and a timeout both end the
        // transfer, but only the write error is logged as a warning with an error code.
        if (!FileSendCommand.waitForAck(owner, this.channel, TIMEOUT_MS)) {
            FileSendCommand.getLogger().debug(MESSAGES[0]);
            return false;
        }
        
        return true;
        
    }

    private boolean sendTotalSize() {
        DataFrame packet = this.commandFactory.buildPing(totalSize);

        try {
            this.channel.writeBytes(packet.toBytes());
        } catch (Exception e) {
            FileSendCommand.getLogger().warn(ErrorCodes2.EC_03_127, MESSAGES[1], e);
            return false;
        }

        // The timestamp is taken after the write, so the debug line reports only the
        // acknowledgment wait in milliseconds.
        long ts = System.currentTimeMillis();
        if (FileSendCommand.waitForAck(owner, this.channel, TIMEOUT_MS)) {
            FileSendCommand.getLogger().debug(MESSAGES[3]
                    + (System.currentTimeMillis() - ts));
        } else {
            FileSendCommand.getLogger().debug(MESSAGES[4]);
            return false;
        }
        return true;
    }

    private boolean sendBlocks() {
        // Declared outside the loop because it only shrinks on the final pass. For example, a
        // totalSize of 40000 gives blocks of 16384, 16384 and 7232 bytes, and a totalSize of 0
        // sends no blocks at all.
        int readSize = BLOCK_SIZE;

        int i = 0;
        while (i < totalSize) {
            byte[] payload;
            try {
                // the last block only carries what is left
                if ((totalSize - i) < readSize) {
                    readSize = totalSize - i;
                }
                
                payload = readBlock(input, readSize);
                DataFrame packet = commandFactory.buildWrite(payload);
                this.channel.writeBytes(packet.toBytes());

                // running sum of all sent bytes
                for (int j = 0; j < payload.length; j++) {
                    // Masking with 0xFF adds each byte as a value from 0 to 255, so a byte of -1
                    // contributes 255 rather than -1.
                    checksum += payload[j] & 0xFF;
                }
                
                i += payload.length;
            } catch (Exception e) {
                FileSendCommand.getLogger().warn(ErrorCodes2.EC_03_129, MESSAGES[1], e);
                return false;
            }

            // Each block must be acknowledged before the next one is read, so at most one block is
            // awaiting an answer at a time.
            if (!FileSendCommand.waitForAck(owner, channel, TIMEOUT_MS)) {
                FileSendCommand.getLogger().debug(MESSAGES[2]);
                return false;
            }
        }

        return true;
    }

    private boolean sendChecksum() {
        // Keeps only the low 16 bits. For example, the seed of -1 plus bytes 0x01 and 0x02 gives
        // 2, which is sent as a two-byte value.
        checksum &= 0xFFFF;
        byte[] csum = ByteUtils.longToBytes(checksum, 2, true);
        DataFrame packet = this.commandFactory.buildRead(csum);
        try {
            this.channel.writeBytes(packet.toBytes());
        } catch (Exception e) {
            FileSendCommand.getLogger().warn(ErrorCodes2.EC_03_12A, MESSAGES[1], e);
            return false;
        }

        long ts = System.currentTimeMillis();
        if (!FileSendCommand.waitForAck(owner, this.channel, TIMEOUT_MS)) {
            FileSendCommand.getLogger().debug(MESSAGES[5]);
            return false;
        }

        FileSendCommand.getLogger().debug(MESSAGES[6]
                + (System.currentTimeMillis() - ts));
        
        return true;
    }

    private byte[] readBlock(final InputStream stream, final int packetSize)
            throws IOException {
        // Fills the buffer with repeated reads, because InputStream.read may return fewer bytes
        // than requested.
        final byte[] result = new byte[packetSize];
        int offs = 0;
        while (offs < packetSize) {
            final int bytesRead = stream.read(result, offs, packetSize - offs);
            offs += bytesRead;
        }
        return result;
    }

    /** XORs each character with a rotating five-value key. */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Built once at class load. Index 1 is the warning text shared by every write failure, and the
     * other entries prefix each step's debug output.
     */
    private static final String[] MESSAGES = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")};
}
