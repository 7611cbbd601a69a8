package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.codec.payload;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An answer whose extra value is not zero: the device reports an error, the extra value is its
 * error code and the body what the device adds to it.
 */
public class VersionedBlock extends Response {

    private final int errorCode;

    private final byte[] body;

    /**
     * @param type the message code
     * @param aErrorCode the error code
     * @param aBody the body
     */
    public VersionedBlock(final int type, final int aErrorCode, final byte[] aBody) {
        super(type, true);
        errorCode = aErrorCode;
        body = aBody;
    }

    /** Reads the answer. */
    public static VersionedBlock read(final int type, final InputStream in, final int version,
            final LogContext context) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            body.write(b);
        }
        return new VersionedBlock(type, version, body.toByteArray());
    }

    /** Returns the error code. */
    public int getErrorCode(final LogContext context) {
        return errorCode;
    }

    @Override
    public String toString() {
        return "VersionedBlock[type=" + getType() + ", error=" + errorCode + ", " + body.length + " bytes]";
    }
}
