/*
 * Carries one DataPermissionProfile back from the server after a permission profile edit.
 * getDataPermissionProfile returns the exact reference given to the constructor, which may be
 * null.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataPermissionProfile;

public class EditPermissionProfileResponse extends ServerResponse {   
    private static final long serialVersionUID = 1L;
    
    private DataPermissionProfile aDataPermissionProfile;
    
    public EditPermissionProfileResponse(DataPermissionProfile dataPermissionProfile) {
        aDataPermissionProfile = dataPermissionProfile;
    }
    
    public DataPermissionProfile getDataPermissionProfile() {
        return aDataPermissionProfile;
    }
}
