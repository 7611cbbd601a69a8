package com.sonyericsson.cs.ma3.serviceclient.core.filecache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;

import java.io.InputStream;

/**
 * A cached file. Returns the information of a data file together with an InputStream of its content.
 */
public interface CachedFile {

    InputStream openStream();

    long getContentLength();

    String getTypeTag();

    String getFileName();

    long getFileId();

    String getVersionName();

    DataFileProperty[] getProperties();
}
