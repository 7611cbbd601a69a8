package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.util;

/**
 * State shared by the DB2000 file transfer.
 */
public class Db2000Flags {

    /** Opaque flag read by the file sender. */
    public static boolean opaqueFlag;
}
