package com.sonyericsson.cs.ma3.serviceclient.api;

import java.io.File;
import java.util.Vector;

/**
 * File access on the client's side that a running script asks for.
 */
public interface FileOperations {

    String resolvePath(String nickName);

    void uploadFile(File uploadFile, boolean doZip);

    void copyFile(String source, String target);

    void writeBytes(byte[] data, boolean append);

    void appendBytes(byte[] data);

    String listFiles(String rootDir, String subDir, Vector filterList, String filterScript);

    String listFilesRecursive(String rootDir, String subDir, Vector filterList, String filterScript);

    void deleteFile(String fileName);

    void moveFile(String source, String target, String fileName);

    /**
     * The form the core's start task uses: opens a file in the request's player.
     */
    default void open(File file, boolean full) {
        uploadFile(file, full);
    }

    /**
     * The form the core's start task uses: sets a variable of the request's player.
     */
    default void setProperty(String name, String value) {
        copyFile(name, value);
    }

    /**
     * The form SendResultTask uses: sets a variable of the request's player.
     */
    default void send(String name, String value) {
        copyFile(name, value);
    }
}
