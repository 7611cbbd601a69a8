package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

/**
 * <p>
 * Message carrying a text.
 * </p>
 */
public class TextMessage2 extends Response implements Writable {
    private String text;

    private static Logger logger;

    private static final String[] STRINGS;

    static {
        // Messages are stored XOR-encoded and decoded once when the class is loaded.
        final String[] encoded = { "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
        logger = LoggerFactory.getLogger();
    }

    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
            index++;
        }
        return new String(chars).intern();
    }

    private static int keyAt(final int index) {
        switch (index % 5) {
        case 0:
            return 100;
        case 1:
            return 25;
        case 2:
            return 58;
        case 3:
            return 99;
        default:
            return 106;
        }
    }

    /**
     * @see Response#Response(int, boolean)
     */
    public TextMessage2(final String text) {
        super(73, false);

        this.text = text;
    }

    /**
     * @param in
     *            To-be {@link TextMessage2}. The given stream is left open.
     * @return Resulting {@link TextMessage2}.
     * @throws StatusException
     *             When the structure of the {@link TextMessage2} is invalid.
     * @throws IOException
     *             When reading from the stream fails.
     */
    public static TextMessage2 read(final InputStream in, final LogContext context) throws StatusException, IOException {
        final String text = readString(in, context);

        if (in.read() == -1) {
            final String message = STRINGS[2];
            logger.log(ErrorCode.EC_F2_14F, STRINGS[1] +
                    message, context);
            throw new StatusException(message);
        }

        return new TextMessage2(text);
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        out.write(text.getBytes(STRINGS[0]));
        out.write(new byte[2]); // two zero bytes follow the text
    }
}
