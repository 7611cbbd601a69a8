package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

import com.sonyericsson.cs.common.utils.ByteUtils;

/**
 * Builds and checks the frames used by the Calypso script methods.
 */
public class CalypsoFrameCodec {

    /** Instance. */
    private static CalypsoFrameCodec instance = null;
    
    /** Timeout in milliseconds. */
    public static int timeoutMillis;

    /** Retry count. */
    public static int retryCount;
    
    /** Mode value 0 for communication mode selection. */
    public static final int MODE_OFF = 0;

    /** Mode value 2. */
    public static final int MODE_TWO = 2;

    /** Mode value 3. */
    public static final int MODE_THREE = 3;

    /** Mode value 4. */
    public static final int MODE_FOUR = 4;
    
    
    /** Further numeric mode values. */
    public static final int MODE_ON = 1;
    public static final int MODE_TWO_ALT = 2;
    public static final int MODE_THREE_ALT = 3;
    

    /** 115200 bps. */
    public static final int BAUD_115200 = 115200;
    /** Code for 115200. */
    public static final byte[] code115200;

    
    /** 406250 bps. */
    public static final int BAUD_406250 = 406250;
    /** Code for 406250. */
    public static final byte[] code406250;

    /** 812500 bps. */
    public static final int BAUD_812500 = 812500;
    /** Code for 812500. */
    public static final byte[] code812500;

    /** Zero length byte array. */
    public static final byte[] emptyBytes;
    
    /** Text constants used within this class, stored encoded. */
    private static final String[] strings = new String[] {
        /* 0 */ decode(""),
        /* 1 */ decode(""),
        /* 2 */ decode(""),
        /* 3 */ decode(""),
        /* 4 */ decode(""),
        /* 5 */ decode(""),
        /* 6 */ decode(""),
        /* 7 */ decode(""),
        /* 8 */ decode(""),
        /* 9 */ decode(""),
        /* 10 */ decode(""),
        /* 11 */ decode(""),
        /* 12 */ decode(""),
        /* 13 */ decode(""),
        /* 14 */ decode(""),
        /* 15 */ decode(""),
        /* 16 */ decode(""), 
        /* 17 */ decode(""),
        /* 18 */ decode(""),
        /* 19 */ decode(""),
        /* 20 */ decode(""),
        /* 21 */ decode(""),
        /* 22 */ decode(""),
        /* 23 */ decode(""),
    };
    
    static {
        timeoutMillis = 1000;
        retryCount = 5;
        emptyBytes = new byte[] {};        
        code115200 = new byte[] { 7 };        
        code406250 = new byte[] { 2 };       
        code812500 = new byte[] { 1 };       
    }

    /**
     * Decode an encoded text constant by XOR-ing each character with a repeating five value key.
     *
     * @param value encoded text
     * @return decoded text
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Get CalypsoFrameCodec instance.
     *
     * @return instance
     */
    public static CalypsoFrameCodec getInstance() {
        if (instance == null) {
            instance = new CalypsoFrameCodec();
        }

        return instance;
    }
    
    /** 
     * Constructor.
     */
    public CalypsoFrameCodec() {
        // Nothing to do
    }

    /**
     * Build frame for setting up the given baud rate and communication mode. Layout:
     * 
     * [0] '<'
     * [1] 'p'
     * [2] baud rate code
     * [3] - [10] mode dependent settings
     * 
     * @param baudRate Numeric baud rate
     * @param mode Communication mode; MODE_OFF or MODE_ON
     * @throws Exception on unsupported baud rate or mode
     * @return constructed bytes
     */
    public byte[] buildSetupFrame(int baudRate, int mode) throws Exception {
        
        byte[] result = new byte[11];
        
        /* 0 */ result[0] = '<';
        /* 1 */ result[1] = 'p';
        
        /* 2 */ switch (baudRate) {
               	case 9600:
               		result[2] = 4;
               		break;
               	case 19200:
               		result[2] = 3;
               		break;
               	case 38400:
               		result[2] = 2;
               		break;
               	case 57600:
               		result[2] = 1;
               		break;
                case BAUD_115200:
                    result[2] = 0;
                    break;
               default:
                    throw new Exception(strings[16] + baudRate + strings[15]);
            }

        switch (mode) {
                case MODE_OFF:
                    /* 3 */ result[3] = 13;
                    /* 4 */ result[4] = 20;
                    /* 5 */ result[5] = 37;
                    /* 6 */ result[6] = 34;
                    break;
                case MODE_ON:
                    /* 3 */ result[3] = 9;
                    /* 4 */ result[4] = 0;
                    /* 5 */ result[5] = 4;
                    /* 6 */ result[6] = 34;
                    break;
                // Anything else not supported
                default:
                    throw new Exception(strings[14] + mode + strings[15]);
        }

        /* 7 */ result[7] = 0;
        /* 8 */ result[8] = 0;
        /* 9 */ result[9] = 0;
        /* 10 */ result[10] = 0;
        
        return result;
    }

    /**
     * Check the response from setup command. Response should be acknowledgement ">p".
     * 
     * @param bytes response
     * @throws Exception on error and if ack not received
     */
    public void checkAck(byte[] bytes) throws Exception {
        if (bytes == null) {
            throw new Exception(strings[3]);
        }
        
        if (bytes.length != 4) {
            throw new Exception(strings[0] + bytes.length);
        }
        
        if ((bytes[0] != '>') || (bytes[1] != 'p')) {
            throw new Exception(strings[1] + new String(new byte[] { '>', 'p' }) + strings[2] + 
                    new String(new byte[] { bytes[0], bytes[1] }) + "");
        }
    }
    
    /**
     * Decode value from system message/reply.
     * 
     * @param bytes response
     * @return value
     */
    public int decodeValue(byte[] bytes) {
        /* Value is read from the two bytes at offset 2 */
        return ByteUtils.readInt(bytes, 2, 2, true);
    }

    /**
     * Build data frame for the given parameters: header, payload length, address and payload.
     * 
     * @param ettId ETT ID
     * @param mode Mode
     * @param address Address
     * @param bytes Data
     * @return frame bytes
     */
    public byte[] buildDataFrame(int ettId, int mode, long address, byte[] bytes) {
        byte[] result = new byte[bytes.length + 10];

        /* 0 */ result[0] = '<';
        /* 1 */ result[1] = 'w';
        /* 2 */ result[2] = (byte) (0xff & ettId);
        /* 3 */ result[3] = (byte) (0xff & mode);
        // length
        byte[] lengthBytes = ByteUtils.intToBytes(bytes.length, false);
        System.arraycopy(lengthBytes, 2, result, 4, (lengthBytes.length - 2));
        // destination
        byte[] addressBytes = ByteUtils.longToBytes(address, 4, false);
        System.arraycopy(addressBytes, 0, result, 6, addressBytes.length);

        // data payload
        System.arraycopy(bytes, 0, result, 10, bytes.length);

        return result;
    }
    
    /**
     * Check if the response bytes contain an error message.
     * 
     * @param bytes response
     * @throws Exception on error and if cannot parse error 
     */
    public void checkError(byte[] bytes) throws Exception {
        if (bytes == null) {
            throw new Exception(strings[8]);
        }
    
        if (bytes.length != 2 && bytes.length != 3) {
            throw new Exception(strings[9] + bytes.length);
        } else if ((bytes[0] != '>') || (bytes[1] != 'w' && bytes[1] != 'W')) {
            throw new Exception(strings[7] + new String(new byte[] { '>', 'w' }) + strings[12] + 
                    new String(new byte[] { '>', 'W' }) + strings[10] + new String(bytes) + "");
        } else if (bytes[1] == 'W') { // error reply carries a reason byte
            if (bytes.length != 3) {
                throw new Exception(strings[11] + bytes.length);
            }
            throw new Exception(strings[13]
                             + ((bytes[2] == 2) 
                             ? strings[4] 
                             : ((bytes[2] == 1) ? strings[6] : strings[5])) + "");
        }
    }

    /**
     * Build command frame for the given parameters.
     * 
     * @param command Command to send
     * @return frame bytes
     */
    public byte[] buildCommandFrame(byte command) {
        return new byte[] { '<', 'c', command };
    }

    /**
     * Parse status response bytes.
     * 
     * @param bytes response
     * @return status
     * @throws Exception on error
     */
    public byte parseStatus(byte[] bytes) throws Exception {
        if (bytes == null) {
            throw new Exception(strings[19]);
        }
    
        if (bytes.length != 3) {
            throw new Exception(strings[17] + bytes.length);
        } else if ((bytes[0] != '>') || (bytes[1] != 'c' && bytes[1] != 'C')) {
            throw new Exception(strings[18] + new String(new byte[] { '>', 'c' }) + strings[12] + 
                    new String(new byte[] { '>', 'C' }) + strings[10] + new String(new byte[] { bytes[0], bytes[1] }) + "");
        }
    
        return bytes[2];
    }

    /**
     * Build address frame for the given parameters.
     * 
     * @param address Address
     * @return frame bytes
     */
    public byte[] buildAddressFrame(long address) {
        byte[] addressBytes = ByteUtils.longToBytes(address, 4, false);
        byte[] result = new byte[2 + addressBytes.length];

        /* 0 */ result[0] = '<';
        /* 1 */ result[1] = 'b';
        // destination
        System.arraycopy(addressBytes, 0, result, 2, addressBytes.length);

        return result;
    }

    /**
     * Check the response from sending address. Response should be acknowledgement ">b".
     * 
     * @param bytes response
     * @throws Exception on error and if ack not received
     */
    public void checkAddressAck(byte[] bytes) throws Exception {
        if (bytes == null) {
            throw new Exception(strings[22]);
        }
        
        if (bytes.length != 2) {
            throw new Exception(strings[21] + bytes.length);
        }
        
        if ((bytes[0] != '>') || (bytes[1] != 'b')) {
            throw new Exception(strings[20] + new String(new byte[] { '>', 'b' }) + strings[10] + 
                    new String(new byte[] { bytes[0], bytes[1] }) + "");
        }
    }
    
    /**
     * Build query frame "<a".
     * 
     * @return frame bytes
     */
    public byte[] buildQueryFrame() {
        return new byte[] { '<', 'a' };
    }
    
    /**
     * Get numeric code for the given baud rate.
     * 
     * @param baudRate Baud rate
     * @return baud bytes
     * @throws Exception on error with unknown baud rate
     */
    public static byte[] getBaudCode(int baudRate) throws Exception {
        if (baudRate == BAUD_115200) {
            return code115200;
        } else if (baudRate == BAUD_406250) {
            return code406250;
        } else if (baudRate == BAUD_812500) {
            return code812500;
        }
        
        throw new Exception(strings[23]);
    }
    
    /**
     * Compute checksum over the header word bytes, the data length and the data bytes.
     *   
     * @param header Header bytes
     * @param data Data bytes
     * @return checksum
     */
    public static byte computeChecksum(byte[] header, byte[] data) {
        int length = data.length;
        int headerWord = readBigEndianInt(header, 0);
        long checksum = 5L + (0xFF & length) + ((headerWord & 0xFF000000) >> 24) + ((headerWord & 0xFF0000) >> 16)
                + ((headerWord & 0xFF00) >> 8) + (headerWord & 0xFF);

        for (int i = 0; i < data.length; i++) {
            checksum += data[i];
        }

        checksum = ~checksum;

        return (byte) checksum;
    }
    
    /**
     * Parse four bytes from the given bytes starting from the given offset, considering them as a big-endian encoded
     * integer, and return the corresponding integer.
     * 
     * @param value Value
     * @param offset Offset
     * @return int value
     */
    private static int readBigEndianInt(byte[] value, int offset) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            result += (0xff & value[i + offset]) << (8 * (4 - i - 1));
        }
        return result;
    }

}
