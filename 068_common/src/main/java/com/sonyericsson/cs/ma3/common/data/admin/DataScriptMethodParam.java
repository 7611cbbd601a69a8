package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A parameter of a script method, as listed in DataAdminStatic.
 */
public class DataScriptMethodParam implements Serializable {

    private static final long serialVersionUID = 1L;
}
