package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * An encryption type of files, as listed in DataAdminStatic.
 */
public class DataFileEncryptionType implements Serializable {

    private static final long serialVersionUID = 1L;
}
