package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A type of file, as listed in DataAdminStatic.
 */
public class DataFileType implements Serializable {

    private static final long serialVersionUID = 1L;
}
