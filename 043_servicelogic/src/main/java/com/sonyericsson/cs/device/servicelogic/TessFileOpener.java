package com.sonyericsson.cs.device.servicelogic;

import com.sonyericsson.cs.ma.tess.api.TessFile;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens Tess file resources.
 *
 */
public interface TessFileOpener {
    /**
     * Opens a stream from the file on the given {@link TessFile file} path.
     *
     * @param file TESS's file path
     * @return stream to the data
     */
    public InputStream open(TessFile file) throws IOException;
}
