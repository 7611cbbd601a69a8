package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A service, as listed in DataAdminStatic.
 */
public class DataService implements Serializable {

    private static final long serialVersionUID = 1L;
}
