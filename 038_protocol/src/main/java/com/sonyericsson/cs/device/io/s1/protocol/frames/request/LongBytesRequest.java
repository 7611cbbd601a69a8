package com.sonyericsson.cs.device.io.s1.protocol.frames.request;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.s1.protocol.frames.OutgoingFrame;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.util.Arrays;

public class LongBytesRequest extends OutgoingFrame {

    private long id;
    private byte[] payload;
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
                code = 60;
                break;
            case 1:
                code = 8;
                break;
            case 2:
                code = 110;
                break;
            case 3:
                code = 82;
                break;
            default:
                code = 80;
                break;
            }
            chars[index] = (char)(chars[index] ^ code);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor taking the id and the payload data array.
     * 
     * @param id
     * the id to apply
     * @param payload
     * the bytes to send after the id and the length
     * @throws ProtocolException
     * if the ID is outside of the allowed range, 0x00000000 - 0xffffffff.
     */
    public LongBytesRequest(final long id, final byte[] payload) throws ProtocolException {
        super(13);
        if (id < 0 || id > 4294967295L) {
            StringBuilder builder = new StringBuilder();
            builder.append(messages[1]);
            builder.append(id);
            String errorMessage = builder.toString();
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append(messages[0]).append(errorMessage);
            logger.warn(ErrorCodes.EC_F6_013, logBuilder.toString());
            throw new ProtocolException(errorMessage);
        } else {
            this.id = id;
            this.payload = payload;
        }
    }

    /**
     * Encodes as 4 bytes of id, 4 bytes of payload length, then the payload itself.
     */
    @Override
    public byte[] encode() {
        return ArrayUtils.concatenateByteArrays(ArrayUtils.concatenateByteArrays(ByteUtils
                .longToBytes(this.id, 4, false), ByteUtils.longToBytes(this.payload.length, 4, false)),
                this.payload);
    }

    /**
     * Gets the id.
     * 
     * @return the id
     */
    public long getId() {
        return this.id;
    }

    /**
     * Gets the length in bytes of the payload.
     * 
     * @return the length of the payload
     */
    public int getPayloadLength() {
        return this.payload.length;
    }

    /**
     * Gets the payload.
     * 
     * @return the payload
     */
    public byte[] getPayload() {
        return this.payload;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof LongBytesRequest) {
            return ((LongBytesRequest) obj).getId() == this.id
                    && Arrays.equals(((LongBytesRequest) obj).getPayload(), this.payload);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return 13;
    }
}
