package com.sonyericsson.cs.device.io.s1.protocol.frames.request;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.s1.protocol.frames.OutgoingFrame;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

/**
 * This class represents a unsigned int request frame.
 * 
 */
public class UnsignedIntRequest extends OutgoingFrame {

    private long value;
    private static LoggerInterface logger;
    private static final String[] messages;

    static {
        String[] tmpStrings = new String[2];
        tmpStrings[0] = decrypt("");
        tmpStrings[1] = decrypt("");

        messages = tmpStrings;
        logger = LoggingHandler.createLogger();
    }

    /**
     * XORs each character with a key chosen by its position.
     */
    private static String decrypt(final String encrypted) {
        char[] chars = encrypted.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int code;
            switch (index % 5) {
            case 0:
                code = 77;
                break;
            case 1:
                code = 53;
                break;
            case 2:
                code = 99;
                break;
            case 3:
                code = 117;
                break;
            default:
                code = 36;
                break;
            }
            chars[index] = (char)(chars[index] ^ code);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor using the long extracted as the single payload.
     * 
     * @param value
     * the long value used as payload
     * 
     * @throws ProtocolException
     * if the value is outside of the allowed range, 0x00000000 - 0xffffffff.
     */
    public UnsignedIntRequest(final long value) throws ProtocolException {
        super(12);

        if (value < 0 || value > 4294967295L) {
            StringBuilder builder = new StringBuilder();
            builder.append(messages[1]);
            builder.append(value);
            String errorMessage = builder.toString();
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append(messages[0]).append(errorMessage);
            logger.warn(ErrorCodes.EC_F6_012, logBuilder.toString());
            throw new ProtocolException(errorMessage);
        } else {
            this.value = value;
        }
    }

    @Override
    public byte[] encode() {
        return ByteUtils.longToBytes(this.value, 4, false);
    }

    /**
     * Gets the encapsulated long.
     * 
     * @return the encapsulated long value
     */
    public long getValue() {
        return this.value;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof UnsignedIntRequest) {
            return ((UnsignedIntRequest) obj).getValue() == this.value;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return 12;
    }
}
