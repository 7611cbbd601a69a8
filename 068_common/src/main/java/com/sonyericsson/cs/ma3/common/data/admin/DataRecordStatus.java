package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A record status, as listed in DataAdminStatic.
 */
public class DataRecordStatus implements Serializable {

    private static final long serialVersionUID = 1L;
}
