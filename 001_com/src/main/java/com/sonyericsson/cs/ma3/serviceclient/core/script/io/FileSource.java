/*
 * Read access to a file and its metadata for script I/O. Implementations provide the eight
 * abstract getters. The three default methods are alternate names that forward to getInputStream,
 * getLength and getMimeType.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.io;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;

import java.io.File;
import java.io.InputStream;

public abstract interface FileSource {

    public abstract InputStream getInputStream();

    public abstract File getFile();

    public abstract long getLength();

    public abstract String getMimeType();

    public abstract String getDescription();

    public abstract String getTitle();

    public abstract String getPath();

    public abstract DataFileProperty[] getProperties();

    /** The name most callers use for {@link #getInputStream()}. */
    default InputStream getStream() {
        return getInputStream();
    }

    /** Another name callers use for {@link #getLength()}. */
    default long getSize() {
        return getLength();
    }

    /**
     * Alias for getMimeType, so an implementation that overrides only the abstract getters still
     * answers getType.
     */
    default String getType() {
        return getMimeType();
    }
}
