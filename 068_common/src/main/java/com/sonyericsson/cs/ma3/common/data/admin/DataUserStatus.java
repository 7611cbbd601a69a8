package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A user status, as listed in DataAdminStatic.
 */
public class DataUserStatus implements Serializable {

    private static final long serialVersionUID = 1L;
}
