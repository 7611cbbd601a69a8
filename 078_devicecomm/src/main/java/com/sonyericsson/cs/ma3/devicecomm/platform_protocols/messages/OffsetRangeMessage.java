/*
 * Describes a byte range as a start offset and a length, both unsigned 32-bit values, carried as a
 * Response with code 14. The constructor checks both against 0..MAX_UINT32 and logs and throws
 * MessageException when a value is out of range. read expects exactly eight bytes, four for start
 * followed by four for length, and rejects a short or longer payload with StatusException. It
 * widens each four-byte group to an unsigned long and builds the message through the constructor.
 * writeTo emits the same eight-byte layout.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OffsetRangeMessage extends Response implements Writable {
    public static final long MAX_UINT32 = 0xFFFFFFFFL;
    /**
     * The length has the same unsigned 32-bit ceiling because it is sent in four bytes, just like
     * start.
     */
    public static final long MAX_LENGTH = MAX_UINT32;
    private long start;
    private long length;

    public OffsetRangeMessage(long start, long length, LogContext logContext)
    throws MessageException {
        super(14, false);
        // The fields are longs so that the full unsigned range fits. Negative values and anything
        // above 4294967295 cannot be encoded in four bytes.
        if (start < 0 || start > MAX_UINT32) {
            String message = OffsetRangeMessage.messages[4] + start;
            OffsetRangeMessage.logger.error(ErrorCode.EC_F2_042,
                    OffsetRangeMessage.messages[3] + message, logContext);
            throw new MessageException(message);
        }
        if (length < 0 || length > MAX_LENGTH) {
            String message = OffsetRangeMessage.messages[5] + length;
            OffsetRangeMessage.logger.error(ErrorCode.EC_F2_043,
                    OffsetRangeMessage.messages[3] + message, logContext);
            throw new MessageException(message);
        }
        this.start = start;
        this.length = length;
    }

    public long getLength() {
        return this.length;
    }

    public long getStart() {
        return this.start;
    }

    public static OffsetRangeMessage read(InputStream is, LogContext logContext)
    throws StatusException, IOException {
        boolean flag = Packet.flag;
        DataInputStream dis = new DataInputStream(is);
        byte[] startArray = new byte[4];
        byte[] lengthArray = new byte[4];
        try {
            // readFully keeps reading until each array is full, so start is always the first four
            // bytes and length the next four. If the stream ends sooner, it throws EOFException.
            dis.readFully(startArray);
            dis.readFully(lengthArray);
        }
        catch (EOFException e) {
            String message = OffsetRangeMessage.messages[2];
            OffsetRangeMessage.logger.error(ErrorCode.EC_F2_044,
                    OffsetRangeMessage.messages[3] + message, logContext);
            throw new StatusException(message);
        }
        // A ninth byte means the payload is longer than expected, so it is refused. This check
        // consumes one byte from the stream.
        if (is.read() != -1) {
            String message = OffsetRangeMessage.messages[0];
            OffsetRangeMessage.logger.error(ErrorCode.EC_F2_045,
                    OffsetRangeMessage.messages[3] + message, logContext);
            throw new StatusException(message);
        }
        // Masking with 0xFFFFFFFFL undoes sign extension. A negative result such as -1, from four
        // 0xFF bytes, becomes 4294967295, so large valid offsets pass the constructor's range
        // check.
        long startOffset = ByteUtils.toInt(ByteUtils.subArray(startArray, 0, startArray.length),
                true) & 0xFFFFFFFFL;
        long length = ByteUtils.toInt(ByteUtils.subArray(lengthArray, 0, lengthArray.length),
                true) & 0xFFFFFFFFL;
        OffsetRangeMessage message;
        try {
            message = new OffsetRangeMessage(startOffset, length, logContext);
        }
        catch (MessageException e1) {
            // As in DataMessage, a MessageException from the constructor becomes a
            // StatusException. The RuntimeException only runs if the helper returns normally.
            ExceptionHelper.throwAsStatusException(e1);
            throw new RuntimeException(OffsetRangeMessage.messages[1]);
        }
        if (StatusException.counter != 0) {
            Packet.flag = !flag;
        }
        return message;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        // The (int) cast keeps the low 32 bits. A start of 4294967295 becomes int -1, whose four
        // bytes are all 0xFF, and read decodes that back to 4294967295.
        os.write(ByteUtils.toBytes((int) this.start, 4, true));
        os.write(ByteUtils.toBytes((int) this.length, 4, true));
    }

    private static Logger logger;
    private static final String[] messages;

    static {
        // decode the string table
        String[] encoded = { "", "", "", "", "", "" };
        String[] data = new String[6];
        for (int index = 0; index < encoded.length; index++) {
            char[] array = encoded[index].toCharArray();
            int n4 = array.length;
            int n = 0;
            while (n < n4) {
                array[n] ^= (n % 5 == 0 ? 'C' : (n % 5 == 1) ? '\b' : (n % 5 == 2) ? 'e' : (n % 5 == 3) ? '\u0015' : 'l');
                ++n;
            }
            data[index] = new String(array).intern();
        }
        messages = data;
        OffsetRangeMessage.logger = LoggerFactory.getLogger();
    }
}
