/*
 * Stores content by path: it checks whether a path exists, writes an InputStream under a path
 * together with an int opcode, and deletes a path. Each operation may fail with VersionException,
 * StreamException, ReadException, FormatException or WriteException, and write may also throw
 * ContentException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

import com.sonyericsson.cs.common.io.exception.ContentException;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import java.io.InputStream;

public interface FileStore {
    boolean exists(final String path) throws VersionException, StreamException, ReadException,
            FormatException, WriteException;

    void write(final String path, final int opcode, final InputStream content) throws ContentException,
            VersionException, StreamException, ReadException,
            FormatException, WriteException;
                                         
    void delete(final String path) throws VersionException, StreamException, ReadException,
            FormatException, WriteException;
}
