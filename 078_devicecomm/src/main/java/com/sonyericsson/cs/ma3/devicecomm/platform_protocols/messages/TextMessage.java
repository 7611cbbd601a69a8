package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TextMessage extends Response implements Writable {

    public TextMessage(final String text) {
        super(46, false);
        this.text = text;
    }

    public static TextMessage read(final InputStream is, final LogContext context) throws
    StatusException, IOException {
        final String text = readString(is, context);

        if (is.read() == -1) {
            final String message = TextMessage.messages[1];
            TextMessage.logger.error(ErrorCode.EC_F2_046, TextMessage.messages[2] + message, context);
            throw new StatusException(message);
        }
        return new TextMessage(text);
    }

    @Override
    public void writeTo(final OutputStream os) throws IOException {
        os.write(this.text.getBytes(TextMessage.messages[0]));
        os.write(new byte[2]);
    }

    private static Logger logger;
    private String text;
    private static final String[] messages;

    static {
        // decode the string table
        String[] encoded = { "", "", "" };
        String[] data = new String[3];
        for (int index = 0; index < encoded.length; index++) {
            char[] array = encoded[index].toCharArray();
            int n4 = array.length;
            int n = 0;
            while (n < n4) {
                array[n] ^= (n % 5 == 0 ? '\u001f' : (n % 5 == 1) ? 'f' : (n % 5 == 2) ? '\u0001' : (n % 5 == 3) ? '8' : '\u0002');
                ++n;
            }
            data[index] = new String(array).intern();
        }
        messages = data;
        TextMessage.logger = LoggerFactory.getLogger();
    }
}
