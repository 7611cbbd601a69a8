package com.sonyericsson.cs.ma.tess.api;

/**
 * A file that a service was given, as the client's file cache holds it.
 */
public interface TessFile {

    /**
     * @return the id of the file.
     */
    long getId();

    /**
     * @return the version of the file.
     */
    String getVersion();

    /**
     * @param name the property name.
     * @return the value of the property, or null.
     */
    String getProperty(String name);

    /**
     * @return the size of the file in bytes.
     */
    long getFileSize();
}
