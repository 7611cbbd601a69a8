package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.s1.protocol.frames.request.ByteArrayRequest;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class for doing block transfer according to S1 protocol.
 */
class BlockTransfer {

    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }
    
    private static LoggerInterface log = LoggingHandler.createLogger();
    // maximum block size in bytes
    private static long maxBlockSize = 1000000;
    
    // byte[0] identifies the block,
    // byte[1] is non-zero if another block follows
    // byte[2-5] is the length of the block, header included
    private static int headerSize = 6;

    /**
     * Does block transfer according to the protocol. Sends data from the given
     * input stream to the remote device using the specified channel. 
     * 
     * @param channel Communication channel
     * @param blockSender {@link MessageExchange} to send blocks and control commands
     * @param input Input to be sent.
     * @throws IOException
     *             in case data cannot be sent over the channel
     * @throws ProtocolException
     *             in case a block read from the input is broken
     * @throws RemoteErrorException
     *             if no block was acknowledged
     */
    protected static void transfer(GenericCommunicationChannel channel, MessageExchange blockSender,
            InputStream input, long timeout) throws IOException {

        receiveBlocks(channel, blockSender, input, timeout);
        finishTransfer(channel, blockSender, input, timeout);
    }
    
    /**
     * Reads blocks from the input stream and sends them until one is
     * acknowledged. The blocks following an acknowledged one are read
     * but not sent.
     * 
     * @param channel Communication chanel
     * @param blockSender {@link MessageExchange} to send blocks and control commands
     * @param inStream Input stream of the blocks
     * @param timeout Timeout
     * @throws IOException
     */
    private static void receiveBlocks(GenericCommunicationChannel channel, MessageExchange blockSender,
            InputStream inStream, long timeout) throws IOException {
        
        log.debug(strings[7]);
        
        boolean acknowledged = false;
        boolean notLastBlock = true;
        
        do {
            byte[] block = readBlock(inStream);
            notLastBlock = block[1] != 0; 
            
            log.debug(strings[5] + block[0] + strings[6] + block.length + "");
            acknowledged = sendBlock(channel, blockSender, block, timeout);
            if (acknowledged) {
                // the remaining blocks are read and skipped
                while (notLastBlock) {
                    byte[] skipped = readBlock(inStream);
                    log.debug(strings[3] + skipped[0] + strings[6] + skipped.length + "");
                    notLastBlock = skipped[1] != 0;
                }
            }
        }
        while (notLastBlock);
        
        if (!acknowledged) {
            String msg = strings[4];
            log.warn(ErrorCodes.EC_F6_005 , msg);
            throw new RemoteErrorException(msg);
        }
    }
    
    /**
     * Sends a block and waits for the acknowledgment.
     * 
     * @param channel Communication channel
     * @param blockSender {@link MessageExchange} to send blocks and control commands
     * @param block Block to be sent.
     * @param timeout Timeout
     * @return true if the block was acknowledged
     * @throws IOException
     */
    private static boolean sendBlock(GenericCommunicationChannel channel, MessageExchange blockSender,
            byte[] block, long timeout) throws IOException {
        
        log.debug(strings[1]);
        boolean acknowledged = false;
        blockSender.sendRequest(channel, new ByteArrayRequest(block), timeout);
        try {
            blockSender.receive(channel, 5, timeout);
            log.debug(strings[2]);
            acknowledged = true;
            
        }
        catch (RemoteErrorException rex) {
            log.debug(strings[0]);
            acknowledged = false;
        }  
        return acknowledged;
    }
    
    /**
     * Reads one block from input stream according to S1 protocol.
     * First fetches the header from input stream and calculates payload size
     * of the block, after which the payload is fetched from the input stream.
     * 
     * @param stream Input stream of the blocks.
     * @return Header and payload of the block.
     * @throws IOException In case data cannot be read from the stream.
     * @throws ProtocolException In case the block is broken.
     */
    private static byte[] readBlock(InputStream stream) throws ProtocolException, IOException {
        
        byte[] header = new byte[headerSize]; 
        int read = StreamUtils.fillArray(stream, header);
        if (read != header.length) {
            String msg = strings[11];
            log.warn(ErrorCodes.EC_F6_001 , strings[10] + msg);
            throw new ProtocolException(msg);
        }
      
        byte[] lengthBytes = new byte[4];
        System.arraycopy(header, 2, lengthBytes, 0, 4);
        long size = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(lengthBytes, 0, lengthBytes.length), false)
                & 0xffffffffL;
        
        if (size > maxBlockSize) {
            String msg = strings[15] + size + strings[12] + maxBlockSize + strings[14];
            log.warn(ErrorCodes.EC_F6_002 , strings[10] + msg);
            throw new ProtocolException(msg);
        }
        
        if (size < headerSize) {
            String msg = strings[8] + size + strings[9] + headerSize + strings[14];
            log.warn(ErrorCodes.EC_F6_003 , strings[10] + msg);
            throw new ProtocolException(msg);
        }

        int payloadSize = (int) (size - headerSize);
        byte[] payload = new byte[payloadSize];
        read = StreamUtils.fillArray(stream, payload);
        if (read != payload.length) {
            String msg = strings[13];
            log.warn(ErrorCodes.EC_F6_004 , strings[10] + msg);
            throw new ProtocolException(msg);
        }
        return ArrayUtils.concatenateByteArrays(header, payload);
    }

    /**
     * Finishes data transfer.
     * 
     * @param channel Communication channel
     * @param blockSender {@link MessageExchange} to send blocks and control commands
     * @param inStream Input stream of the blocks
     * @param timeout Timeout
     * @throws IOException
     */
    private static void finishTransfer(GenericCommunicationChannel channel, MessageExchange blockSender,
            InputStream inStream, long timeout) throws IOException {

        log.debug(strings[17]);
        
        blockSender.sendStream(channel, inStream, timeout);
        blockSender.receive(channel, 6, timeout);
        log.debug(strings[16]);
    }

    /**
     * Decodes a string of the string table with a repeating XOR key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
