package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A user type, as listed in DataAdminStatic.
 */
public class DataUserType implements Serializable {

    private static final long serialVersionUID = 1L;
}
