/*
 * Serializes a manifest to an output stream and passes I/O errors on as IOException.
 */
package com.sonyericsson.cs.signing.manifest;

import java.io.IOException;
import java.io.OutputStream;

public interface ManifestWriter {

    public void write(final Manifest manifest, final OutputStream outputStream) throws IOException;

}
