package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A permission element, as listed in DataAdminStatic.
 */
public class DataPermissionElement implements Serializable {

    private static final long serialVersionUID = 1L;
}
