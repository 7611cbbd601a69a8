package com.sonyericsson.cs.ma.tess.api.zip;

/**
 * Reads the zip files a service is given.
 */
public interface ZipFileUtil {
}
