/*
 * Carries a bounded block of raw bytes as a Response with code 54. The constructor is where the
 * size limit is enforced: arrays longer than maxSize are logged under EC_F2_047 and rejected with
 * MessageException. read buffers the incoming bytes and then builds the message through that
 * constructor, turning a size rejection into a StatusException. writeTo sends the bytes without
 * any framing.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataMessage extends Response implements Writable {
    public DataMessage(final byte[] data, final LogContext logContext) throws MessageException {
        super(54, false);
        // Exactly maxSize bytes are accepted. With the default limit of 65536, an array of 65537
        // bytes is refused. A null array throws NullPointerException at this check.
        if (data.length > DataMessage.maxSize) {
            final String message = DataMessage.messages[3] + data.length + DataMessage.messages[2]
                    + DataMessage.maxSize
                    + DataMessage.messages[1];
            DataMessage.logger.error(ErrorCode.EC_F2_047, DataMessage.messages[4] + message,
                    logContext);
            throw new MessageException(message);
        }
        this.data = data;
    }

    public byte[] getData() {
        return this.data;
    }

    @Override
    public void writeTo(final OutputStream os) throws IOException {
        os.write(this.data);
    }

    public static DataMessage read(final InputStream is, final LogContext logContext) throws
    IOException, StatusException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bytes are buffered in full before the constructor checks their size, so oversized
        // input is already in memory when it is refused.
        ByteUtils.copy(is, baos, 2048, true, null);
        DataMessage message;
        try {
            message = new DataMessage(baos.toByteArray(), logContext);
        }
        catch (MessageException e) {
            // If throwAsStatusException returns instead of throwing, the RuntimeException is
            // thrown next. That throw also lets the compiler treat message as definitely assigned
            // at the return.
            ExceptionHelper.throwAsStatusException(e);
            throw new RuntimeException(DataMessage.messages[0]);
        }
        return message;
    }

    private static Logger logger;
    /**
     * This field is public and not final, so any code can change the limit, and the change applies
     * to every later construction and read.
     */
    public static int maxSize;
    private byte[] data;
    private static final String[] messages;

    static {
        // decode the string table
        String[] encoded = { "", "", "", "", "" };
        String[] data = new String[5];
        for (int index = 0; index < encoded.length; index++) {
            char[] array = encoded[index].toCharArray();
            int n4 = array.length;
            int n = 0;
            while (n < n4) {
                array[n] ^= (n % 5 == 0 ? 'D' : (n % 5 == 1) ? '\u001c' : (n % 5 == 2) ? 'O' : (n % 5 == 3) ? '\u0010' : '\t');
                ++n;
            }
            data[index] = new String(array).intern();
        }
        messages = data;
        DataMessage.logger = LoggerFactory.getLogger();
        maxSize = 65536;
    }
}
