/*
 * Carries a single mode byte as a Response with code 77 and only allows the values 0, 1 or 2. read
 * takes one byte from the stream, and writeTo writes it back as one byte.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ModeMessage extends Response implements Writable {
    private byte mode;

    public ModeMessage(byte mode) throws StatusException {
        super(77, false);
        this.mode = mode;

        // The check runs after the field is assigned, but a bad value still ends construction with
        // StatusException, so no instance holding an out-of-range mode is returned.
        if (mode < 0 || mode > 2) {

            throw new StatusException(ModeMessage.errorMessage);
        }
    }

    public byte getMode() {
        return this.mode;
    }

    public static ModeMessage read(InputStream instream, LogContext context)
    throws StatusException, IOException {
        // InputStream.read returns -1 at the end of the stream, which casts to byte -1 and fails
        // the range check. A byte value of 200 becomes -56 and is rejected as well.
        byte mode = (byte) instream.read();
        return new ModeMessage(mode);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(this.mode);
    }

    private static final String errorMessage;

    static {
        // decode the string table
        char[] dataArray = "".toCharArray();
        int n = dataArray.length;
        int i = 0;
        while (i < n) {
            dataArray[i] = (char) (dataArray[i]
            ^ (i % 5 == 0 ? 'L' : i % 5 == 1 ? '\u001f' : i % 5 == 2 ? '\b' : i % 5 == 3 ? 'l' : '\'')
            );
            i++;
        }
        errorMessage = new String(dataArray).intern();
    }
}
