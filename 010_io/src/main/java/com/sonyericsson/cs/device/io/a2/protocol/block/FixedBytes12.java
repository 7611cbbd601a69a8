package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * wire field: bin {@link #data}
 * 
 * Twelve raw bytes.
 */
public class FixedBytes12 extends AbstractPacket implements Writable {

    private static final LoggerInterface logger;

    private byte[] data;

    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode("") };
        logger = LoggingHandler.createLogger();
    }

    /**
     * Creates the packet with given data.
     * 
     * @param data the data
     */
    private FixedBytes12(byte[] data) {
        super(78, true);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Read packet data from the stream.
     * 
     * @param in the {@link InputStream} to read from
     * 
     * @return a {@link FixedBytes12} object containing the read data
     * 
     * @throws IOException if there is a protocol problem
     */
    public static FixedBytes12 read(InputStream in) throws IOException {
        DataInputStream dataIn = new DataInputStream(in);
        byte[] data = new byte[12];
        try {
            dataIn.readFully(data);
        } catch (EOFException e) {
            String msg = strings[1];
            logger.warn(ErrorCodes.EC_F7_0D2, strings[0] + msg);
            throw new RemoteErrorException(msg);
        }
        return new FixedBytes12(data);

    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(this.data);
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
                    key = 28;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

}
