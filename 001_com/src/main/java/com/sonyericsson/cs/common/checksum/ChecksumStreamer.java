/*
 * Contract for objects that move checksummed data between streams. They either copy from an input
 * to an output or write their own content, and they report problems through the storage and data
 * exception types instead of IOException.
 */
package com.sonyericsson.cs.common.checksum;

import com.sonyericsson.cs.common.data.exceptions.ChecksumException;
import com.sonyericsson.cs.common.data.exceptions.DataException;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;

import java.io.InputStream;
import java.io.OutputStream;

public interface ChecksumStreamer extends ChecksumTypes {

    /**
     * The output stream comes first and the input stream second.
     */
    public abstract void copyFrom(OutputStream outputStream, InputStream inputStream) throws StreamException,
            ChecksumException, DataException, FormatException, VersionException, ReadException;

    public abstract void writeTo(OutputStream outputStream) throws StreamException,
            ChecksumException, FormatException, VersionException, ReadException;
}
