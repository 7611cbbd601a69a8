package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * wire field: remaining printable characters (0x20..0x7E)
 * 
 * Remaining 7 bit string.
 */
public class AsciiString extends AbstractPacket implements Writable {

    private static final LoggerInterface logger;

    private String text;

    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode("") };
        logger = LoggingHandler.createLogger();
    }

    /**
     * Create new string from ASCII data.
     * 
     * @param text The string.
     */
    private AsciiString(String text) {
        super(1, true);
        this.text = text;
    }

    /**
     * @return the text
     */
    public String getText() {
        return this.text;
    }

    /**
     * Read packet data from the stream.
     * 
     * @param in the {@link InputStream} to read from
     * 
     * @return a {@link AsciiString} object containing the read data
     * 
     * @throws IOException if there is a protocol problem
     */
    public static AsciiString read(InputStream in) throws IOException {

        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        StreamUtils.inputToOutput(in, dataStream, 1024, false);
        byte[] vaylz = dataStream.toByteArray();
        for (int cnt = 0; cnt < vaylz.length; ++cnt) {
            if (vaylz[cnt] < ' ' || vaylz[cnt] > '~') {
                String s = strings[2];
                logger.warn(ErrorCodes.EC_F7_0CF, strings[1] + s);
                throw new RemoteErrorException(s);
            }
        }

        return new AsciiString(new String(vaylz, strings[0]));
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(this.text.getBytes(strings[0]));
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
                    key = 54;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

}
