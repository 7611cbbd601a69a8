package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

import com.sonyericsson.cs.common.io.exception.ContentException;
import com.sonyericsson.cs.common.io.exception.FormatException;
import com.sonyericsson.cs.common.io.exception.ReadException;
import com.sonyericsson.cs.common.io.exception.StreamException;
import com.sonyericsson.cs.common.io.exception.VersionException;
import com.sonyericsson.cs.common.io.exception.WriteException;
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
