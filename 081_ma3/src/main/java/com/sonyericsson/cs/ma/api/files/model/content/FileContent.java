package com.sonyericsson.cs.ma.api.files.model.content;

import java.io.InputStream;

/**
 * A file that a script sends to a device: its name, size, place in the transfer, type and content.
 */
public interface FileContent {

    String getName();

    long getSize();

    int getIndex();

    String getMimeType();

    String getPath();

    InputStream getInputStream();

    Object getProperties();
}
