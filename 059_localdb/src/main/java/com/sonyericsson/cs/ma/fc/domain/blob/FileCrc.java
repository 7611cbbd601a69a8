package com.sonyericsson.cs.ma.fc.domain.blob;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

/**
 * The checksum of a local file, of the kind the file downloads are checked with (Adler-32).
 */
public final class FileCrc {

    private final File aFile;

    public FileCrc(final File file) {
        aFile = file;
    }

    /**
     * @return the checksum of the whole file.
     * @throws IOException if the file cannot be read.
     */
    public long getChecksum() throws IOException {
        final Checksum checksum = new Adler32();
        final InputStream in = new FileInputStream(aFile);
        try {
            final byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                checksum.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return checksum.getValue();
    }
}
