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

    /**
     * @return the file's name: getFileName under the name filetransfer/FilePropertyCommand calls it by
     */
    default String getName() {
        return getFileName();
    }

    /**
     * @return the file's length: getContentLength under the name filetransfer/FilePropertyCommand calls it by
     */
    default long getSize() {
        return getContentLength();
    }

    /**
     * @return the file's MIME type: null, no cached file holds one (a named gap)
     */
    default String getMimeType() {
        return null;
    }

    /**
     * @return the file's numeric type: 0, no cached file holds one (a named gap; its type is the tag of getTypeTag)
     */
    default long getType() {
        return 0L;
    }

    /**
     * @return the file's path: null, a cached file is read as a stream and has none (a named gap)
     */
    default String getPath() {
        return null;
    }
}
