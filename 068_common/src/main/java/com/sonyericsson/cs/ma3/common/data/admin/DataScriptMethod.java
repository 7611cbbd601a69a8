package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A script method, as listed in DataAdminStatic.
 */
public class DataScriptMethod implements Serializable {

    private static final long serialVersionUID = 1L;
}
