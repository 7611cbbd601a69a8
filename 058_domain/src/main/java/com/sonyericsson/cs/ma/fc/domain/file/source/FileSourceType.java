package com.sonyericsson.cs.ma.fc.domain.file.source;

/**
 * The kind of a file a service sends to a device.
 */
public enum FileSourceType {

    SOFTWARE_FILE,

    LOADER_FILE,

    TA_FILE,

    SIN_ZIP_FILE,

    GDFS_FILE,

    ZIP_FILE,

    SFA_FILE;

}
