/*
 * Carries a DataFile back from the server as a ServerResponse. getEditedFile returns exactly the
 * reference passed to the constructor, including null.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataFile;

public class EditFileResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    
    private DataFile aEditedFile;
    
    public EditFileResponse(DataFile editedFile) {
        aEditedFile = editedFile;
    }
    
    public DataFile getEditedFile() {
        return aEditedFile;
    }

}
