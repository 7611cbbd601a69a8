/*
 * Reply to a file lock edit that may carry a DataFile. When built with the no-argument constructor
 * it carries none, and getDataFile then returns null.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataFile;

public class EditFileLockResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    private DataFile aFile;
    
    public EditFileLockResponse(DataFile aFile) {
        this.aFile = aFile;
    }

    public EditFileLockResponse() {
        aFile = null;
    }

    public DataFile getDataFile() {
        return aFile;
    }
}
