/*
 * Returns one DataIcon from the server in a ServerResponse. getEditedIcon gives back exactly the
 * object passed to the constructor, null included.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataIcon;

public class EditIconResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    
    private DataIcon aEditedIcon;
    
    public EditIconResponse(DataIcon editedIcon) {
        aEditedIcon = editedIcon;
    }
    
    public DataIcon getEditedIcon() {
        return aEditedIcon;
    }

}
