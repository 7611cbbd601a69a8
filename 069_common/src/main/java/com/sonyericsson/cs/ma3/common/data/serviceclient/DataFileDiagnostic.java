package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A diagnostic file that the client sends to the server: its name parts and its content.
 */
public class DataFileDiagnostic implements Serializable {

    private static final long serialVersionUID = 1L;
    public String aFilePrefix;
    public String aFileId;
    public byte[] aFileContent;

    public DataFileDiagnostic(String aFilePrefix, String aFileId, byte[] aFileContent) {
        this.aFilePrefix = aFilePrefix;
        this.aFileId = aFileId;
        this.aFileContent = aFileContent;
    }
}
