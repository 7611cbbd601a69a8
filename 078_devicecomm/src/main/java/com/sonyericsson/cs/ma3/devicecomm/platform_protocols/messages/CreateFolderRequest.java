package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Asks the device to create a folder (code 40): the path, as a text that ends with two zero bytes. */
public class CreateFolderRequest extends Response implements Writable {

    private final String path;

    /**
     * @param aPath the path on the device
     */
    public CreateFolderRequest(final String aPath) {
        super(40, false);
        path = aPath;
    }

    /** Reads the request. */
    public static CreateFolderRequest read(final InputStream in, final LogContext context) throws StatusException, IOException {
        return new CreateFolderRequest(readString(in, context));
    }

    /** Returns the path. */
    public String getPath() {
        return path;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        out.write(path.getBytes(StandardCharsets.UTF_16LE));
        out.write(new byte[2]);
    }
}
