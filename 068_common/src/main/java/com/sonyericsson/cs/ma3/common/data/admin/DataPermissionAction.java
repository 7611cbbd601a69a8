package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A permission action, as listed in DataAdminStatic.
 */
public class DataPermissionAction implements Serializable {

    private static final long serialVersionUID = 1L;
}
