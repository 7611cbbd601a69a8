package com.sonyericsson.cs.ma3.core.update;

import com.sonyericsson.cs.ma3.targetapp.ApplicationFileException;
import com.sonyericsson.cs.ma3.targetapp.FileApplicationRegistry;
import com.sonyericsson.cs.ma3.targetapp.TargetApplication;
import com.sonyericsson.cs.ma3.util.exception.ReadException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the description of the installed application (its version and files) that an update stored in a file.
 */
public final class UpdateInfoReader {

    private UpdateInfoReader() {
    }

    /**
     * @param file the file the update stored
     * @return the installed application
     * @throws ReadException if the file can't be read or holds no application description
     */
    public static TargetApplication read(final File file) throws ReadException {
        try {
            final InputStream input = new FileInputStream(file);
            try {
                return new FileApplicationRegistry().readConfig(input);
            } finally {
                input.close();
            }
        } catch (final IOException e) {
            throw new ReadException(file.getPath(), e);
        } catch (final ApplicationFileException e) {
            throw new ReadException(file.getPath(), e);
        }
    }
}
