package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A password status, as listed in DataAdminStatic.
 */
public class DataPasswordStatus implements Serializable {

    private static final long serialVersionUID = 1L;
}
