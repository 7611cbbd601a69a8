package com.sonyericsson.cs.ma.service.model.tree.entry;

import java.io.InputStream;

/**
 * A file of the data-service tree: its content and what describes it.
 */
public interface FileEntry {

    /**
     * @return the content of the file
     */
    InputStream openStream();

    /**
     * @return the length of the content
     */
    long getContentLength();

    /**
     * @return the type tag of the file
     */
    String getTypeTag();

    /**
     * @return the name of the file
     */
    String getFileName();

    /**
     * @return the id of the file
     */
    long getFileId();

    /**
     * @return the name of the file's version
     */
    String getVersionName();

    /**
     * @return the properties of the file
     */
    Object getProperties();
}
