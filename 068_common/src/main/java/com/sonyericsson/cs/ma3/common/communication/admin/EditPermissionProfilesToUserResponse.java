/*
 * A ServerResponse subclass that adds no fields or methods beyond a serialization version id.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

public class EditPermissionProfilesToUserResponse extends ServerResponse {    
    private static final long serialVersionUID = 1L;
}
