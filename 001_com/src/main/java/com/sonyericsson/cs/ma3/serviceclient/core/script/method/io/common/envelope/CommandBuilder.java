/*
 * Builds and reads framed packets for a command protocol. Request factories wrap a one-byte
 * command code in a Packet addressed to the CONTROL or DATA channel. The split methods break a
 * payload into DATA packets, each prefixed with a two-byte chunk header. The decode helpers parse
 * raw bytes into a Packet and return one field. The describe methods map command, response and
 * error codes to text through a CommandRegistry built fresh on each call.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope;

import com.sonyericsson.cs.common.config.TagProvider;

public class CommandBuilder {

    /**
     * Sets both how many chunks the split methods make and when a chunk counts as last; each
     * non-last chunk buffer holds this many payload bytes plus the two header bytes.
     */
    public static final int CHUNK_LIMIT = 2048;

    /**
     * Number of payload bytes copied into each non-last chunk. The chunk count and buffer size
     * come from CHUNK_LIMIT, so the split methods stay consistent only while the two constants are
     * equal, as they are here.
     */
    public static final int CHUNK_SIZE = 2048;

    /**
     * Filled once by the static initializer and read only by describeError, at indexes 0 to 7.
     */
    private static final String[] STRINGS;

    static {
        STRINGS = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    /**
     * Applies XOR to each character with a mask chosen by its position modulo 5, cycling through
     * five masks. For example, index 7 gives 7 % 5 = 2 and so mask 116. Since XOR undoes itself,
     * running the output through again restores the input.
     */
    private static String decode(String encoded) {
        char[] chars;

        chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int mask;

            switch (i % 5) {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 76;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 5;
                    break;
                default:
                    mask = 95;
                    break;
            }

            chars[i] = (char) (chars[i] ^ mask);
        }

        // Interning makes each result share a single pooled String instance with any equal string.
        return new String(chars).intern();
    }
    
    /**
     * Parses the whole frame into a Packet, so a malformed frame fails here with FrameException,
     * and then returns only the header's sequence byte.
     */
    public static byte decodeByte(byte[] data, TagProvider debugTags) throws FrameException {
        Packet packet;
        
        packet = new Packet(data, debugTags);
        
        return packet.getHeader().getSequence();
    }
    
    public static byte decodeStatus(byte[] data, TagProvider debugTags) throws FrameException {
        return new Packet(data, debugTags).getBody().getStatus();
    }
    
    public static byte[] decodeBytes(byte[] data, TagProvider debugTags) throws FrameException {
        return new Packet(data, debugTags).getBody().getData();
    }
    
    /**
     * Fixes both priority and sequence to 1.
     */
    public static Packet createDefaultRequest() throws FrameException {
        return createConnectRequest((byte) 1, (byte) 1);
    }

    /**
     * Every request factory uses the same shape: a channel code (CONTROL or DATA) plus a one-byte
     * payload holding the specific command code.
     */
    public static Packet createConnectRequest(byte priority, byte sequence) throws FrameException {
        return new Packet(Command.CONTROL.getCode(), new byte[]{ Command.CONNECT.getCode() }, false, priority, sequence);
    }
    
    public static Packet createDefaultResumeRequest() throws FrameException {
        return createResumeRequest((byte) 1, (byte) 1);
    }
    
    public static Packet createResumeRequest(byte priority, byte sequence) throws FrameException {
        return new Packet(Command.CONTROL.getCode(), new byte[]{ Command.RESUME.getCode() }, false, priority, sequence);
    }
    
    public static Packet createQueryRequest(byte priority, byte sequence) throws FrameException {
        return new Packet(Command.CONTROL.getCode(), new byte[]{ Command.QUERY.getCode() }, false, priority, sequence);
    }
    
    public static Packet createResetRequest(byte priority, byte sequence) throws FrameException {
        return new Packet(Command.CONTROL.getCode(), new byte[]{ Command.RESET.getCode() }, false, priority, sequence);
    }
    
    /**
     * Produces the same packet as createDefaultResetRequest, a reset with priority 1 and sequence
     * 1.
     */
    public static Packet createFallbackRequest() throws FrameException {
        return createResetRequest((byte) 1, (byte) 1);
    }
    
    public static Packet createSuspendRequest(byte priority, byte sequence) throws FrameException {
        return new Packet(Command.CONTROL.getCode(), new byte[]{ Command.SUSPEND.getCode() }, false, priority, sequence);
    }
    
    
    public static Packet createDefaultResetRequest() throws FrameException {
        return createResetRequest((byte) 1, (byte) 1);
    }
    
    public static Packet createReadRequest(byte priority, byte sequence) throws FrameException {
        return new Packet(Command.DATA.getCode(), new byte[]{ Command.READ.getCode() }, false, priority, sequence);
    }
    
    /**
     * Delegates to createResetRequest, so the result is a reset packet and not a suspend packet.
     */
    public static Packet createFallbackSuspendRequest() throws FrameException {
        return createResetRequest((byte) 1, (byte) 1);
    }
    
    public static Packet createWriteRequest(byte priority, byte sequence) throws FrameException {
        return new Packet(Command.DATA.getCode(), new byte[]{ Command.WRITE.getCode() }, false, priority, sequence);
    }
    
    /**
     * Example with 5000 bytes: 5000 % 2048 = 904 adds one chunk, and 5000 / 2048 adds two, giving
     * 3 chunks. Their payloads are 2048, 2048 and 904 bytes, in buffers of 2050, 2050 and 906.
     * With exactly 4096 bytes there are 2 chunks, and the second is last. An empty array yields no
     * chunks.
     */
    public static Packet[] splitIntoChunks(byte[] data, byte priority, byte sequence) throws FrameException {
        Packet[] chunks;
        int chunkCount;
        int chunkIndex;
        int dataOffset;
        
        // Together with the next line this is a ceiling division, adding one chunk for any partial
        // remainder.
        chunkCount = data.length % CHUNK_LIMIT != 0 ? 1 : 0;
        chunkCount += data.length / CHUNK_LIMIT;
        
        chunks = new Packet[chunkCount];
        
        for (chunkIndex = 0, dataOffset = 0; chunkIndex < chunks.length; chunkIndex++) {
            byte[] chunk;
            int chunkSize;
            boolean last;
            
            // True once the remaining bytes fit into one chunk, including when they exactly equal
            // CHUNK_LIMIT.
            last = data.length - dataOffset <= CHUNK_LIMIT;
            chunk = new byte[last ? data.length - dataOffset + 2 : CHUNK_LIMIT + 2];
            chunkSize = last ? data.length - dataOffset : CHUNK_SIZE;

            // Each chunk starts with the operation code and a flag marking the last chunk
            chunk[0] = Command.DATA_CHUNK.getCode();
            chunk[1] = (byte) (last ? 1 : 0);
            
            System.arraycopy(data, dataOffset, chunk, 2, chunkSize);
            
            dataOffset += chunkSize;
            
            // Every chunk gets the same priority and sequence. The receiver can only tell chunks
            // apart by their order and by the last-chunk flag.
            chunks[chunkIndex] = new Packet(Command.DATA.getCode(), chunk, false, priority, sequence);
        }

        return chunks;
    }

    /**
     * Works the same as splitIntoChunks, but tags each chunk with the DATA_BLOCK code instead of
     * DATA_CHUNK.
     */
    public static Packet[] splitIntoChunksWithHeader(byte[] data, byte priority, byte sequence) throws FrameException {
        Packet[] chunks;
        int chunkCount;
        int chunkIndex;
        int dataOffset;
        
        chunkCount = data.length % CHUNK_LIMIT != 0 ? 1 : 0;
        chunkCount += data.length / CHUNK_LIMIT;
        
        chunks = new Packet[chunkCount];
        
        for (chunkIndex = 0, dataOffset = 0; chunkIndex < chunks.length; chunkIndex++) {
            byte[] chunk;
            int chunkSize;
            boolean last;
            
            last = data.length - dataOffset <= CHUNK_LIMIT;
            chunk = new byte[last ? data.length - dataOffset + 2 : CHUNK_LIMIT + 2];
            chunkSize = last ? data.length - dataOffset : CHUNK_SIZE;

            // Each chunk starts with the operation code and a flag marking the last chunk
            chunk[0] = Command.DATA_BLOCK.getCode();
            chunk[1] = (byte) (last ? 1 : 0);
            
            System.arraycopy(data, dataOffset, chunk, 2, chunkSize);
            
            dataOffset += chunkSize;
            
            chunks[chunkIndex] = new Packet(Command.DATA.getCode(), chunk, false, priority, sequence);
        }

        return chunks;
    }
    
    /**
     * Builds a new registry of channel-level codes on each call. It returns an empty string when
     * the byte matches none of them.
     */
    public static String describeCommand(byte command) {
        CommandRegistry registry;
        context descriptor;
        
        registry = new CommandRegistry();
        
        registry.register(Command.EVENT);
        registry.register(Command.DATA);
        registry.register(Command.STATUS);
        registry.register(Command.CONTROL);
        registry.register(Command.INFO);
        
        descriptor = registry.lookup(command);
        
        return descriptor == null ? "" : descriptor.toString();
    }
    
    /**
     * Looks the byte up among the response and sub-command codes. An unmatched byte gives an empty
     * string.
     */
    public static String describeResponse(byte response) {
        CommandRegistry registry;
        context descriptor;
        
        registry = new CommandRegistry();
        
        registry.register(Command.WRITE);
        registry.register(Command.READ);
        registry.register(Command.NACK);
        registry.register(Command.DATA_CHUNK);
        registry.register(Command.DATA_BLOCK);
        registry.register(Command.RESET);
        registry.register(Command.SUSPEND);
        registry.register(Command.CONNECT);
        registry.register(Command.ACK);
        
        descriptor = registry.lookup(response);
        
        return descriptor == null ? "" : descriptor.toString();
    }
    
    /**
     * Error codes are looked up in a registry chosen by the command's channel, so the same error
     * byte can mean different things for CONTROL and DATA. STATUS and EVENT return fixed strings
     * whatever the error byte is.
     */
    public static String describeError(byte command, byte error) {
        CommandRegistry controlRegistry;
        CommandRegistry dataRegistry;
        context descriptor;
        
        controlRegistry = new CommandRegistry();
        
        controlRegistry.register(Command.CONTROL_REJECTED);
        controlRegistry.register(Command.CONTROL_BUSY);
        controlRegistry.register(Command.CONTROL_FAILED);
        
        dataRegistry = new CommandRegistry();
        
        dataRegistry.register(Command.DATA_REJECTED);
        dataRegistry.register(Command.DATA_BUSY);
        dataRegistry.register(Command.DATA_FAILED);
        dataRegistry.register(Command.DATA_OVERFLOW);
        dataRegistry.register(Command.DATA_CHECKSUM);
        dataRegistry.register(Command.DATA_SEQUENCE);
        dataRegistry.register(Command.DATA_TIMEOUT);
        dataRegistry.register(Command.DATA_UNSUPPORTED);
        dataRegistry.register(Command.DATA_ABORTED);
        
        if (command == Command.CONTROL.getCode()) {
            descriptor = controlRegistry.lookup(error);
            // On a miss, the bytes are joined into the text as signed decimals. For example, an
            // error of (byte) 0xF0 appears as -16.
            return descriptor != null ? STRINGS[4] + Command.CONTROL.toString() + "\n"
                    + STRINGS[5] + descriptor.toString() 
                    : STRINGS[3] + command + STRINGS[2] + error;
        } else if (command == Command.DATA.getCode()) {
            descriptor = dataRegistry.lookup(error);
            return descriptor != null ? STRINGS[4] + Command.DATA.toString() + "\n"
                    + STRINGS[5] + descriptor.toString() 
                    : STRINGS[3] + command + STRINGS[2] + error;  
        } else if (command == Command.STATUS.getCode()) {
            return STRINGS[7];
        } else if (command == Command.EVENT.getCode()) {
            return STRINGS[6];
        } else {
            // Any other command byte gets a generic message that carries both raw values.
            return STRINGS[1] + command + STRINGS[0] + error;
        }
    }
}
