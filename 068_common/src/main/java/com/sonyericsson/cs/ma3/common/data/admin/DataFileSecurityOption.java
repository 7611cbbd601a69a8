package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A security option of files, as listed in DataAdminStatic.
 */
public class DataFileSecurityOption implements Serializable {

    private static final long serialVersionUID = 1L;
}
