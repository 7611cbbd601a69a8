package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * wire field: u4 {@link #value}
 * 
 * Raw value.
 * 
 * Usage:<br>
 * <pre>
 * offset | field | meaning<br>
 * =======|=======|===================
 *      0 |   u4  | raw value<br>
 * </pre>
 */
public class UnsignedIntValue extends AbstractPacket implements Writable {

    private static final LoggerInterface logger;

    private final long value;

    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode("") };
        logger = LoggingHandler.createLogger();
    }

    /**
     * Create new value packet.
     * 
     * @param value
     *            A value which can be written as a 4 byte unsigned long
     *            (0..0xFFFFFFFF).
     * @throws ProtocolException
     *             If value doesn't fit in a 4 byte unsigned long.
     */
    public UnsignedIntValue(long value) throws ProtocolException {
        super(52, true);
        if (value < 0 || value > 0xFFFFFFFFL) {
            String msg = strings[2] + value;
            logger.warn(ErrorCodes.EC_F7_0D0, strings[0] + msg);
            throw new ProtocolException(msg);
        }
        this.value = value;
    }

    public long getValue() {
        return this.value;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(ByteUtils.intToBytes((int) this.value, 4, true));
    }

    /**
     * Read packet from the supplied stream.
     * 
     * @param in the {@link InputStream} to read from
     * 
     * @return an {@link UnsignedIntValue} generated from the data in the
     *         stream.
     * 
     * @throws IOException if there is a protocol problem
     */
    public static UnsignedIntValue read(InputStream in) throws IOException {
        DataInputStream dataIn = new DataInputStream(in);

        byte[] rawBytes = new byte[4]; // u4
        try {
            dataIn.readFully(rawBytes);
        } catch (EOFException e) {
            String msg = strings[1];
            logger.warn(ErrorCodes.EC_F7_0D1, strings[0] + msg);

            throw new RemoteErrorException(msg);
        }

        long value = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(rawBytes, 0, rawBytes.length), true) & 0xFFFFFFFFL;

        return new UnsignedIntValue(value);
    }

    /**
     * XORs each character of the stored text with a repeating five-value key.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
