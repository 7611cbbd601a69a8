package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A country of users, as listed in DataAdminStatic.
 */
public class DataUserCountry implements Serializable {

    private static final long serialVersionUID = 1L;
}
