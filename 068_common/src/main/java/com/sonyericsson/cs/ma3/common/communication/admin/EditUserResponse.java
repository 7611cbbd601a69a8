/*
 * Holds the DataUser returned for a user edit; the constructor keeps the reference as given and
 * getDataUser returns it unchanged.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataUser;

public class EditUserResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    private DataUser aDataUser;

    public EditUserResponse(final DataUser aDataUser_p) {
        this.aDataUser = aDataUser_p;
    }

    public DataUser getDataUser() {
        return aDataUser;
    }
}
