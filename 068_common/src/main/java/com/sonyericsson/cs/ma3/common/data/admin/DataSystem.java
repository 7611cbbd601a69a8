package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A system, as listed in DataAdminStatic.
 */
public class DataSystem implements Serializable {

    private static final long serialVersionUID = 1L;
}
