package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A script type, as listed in DataAdminStatic.
 */
public class DataScriptType implements Serializable {

    private static final long serialVersionUID = 1L;
}
