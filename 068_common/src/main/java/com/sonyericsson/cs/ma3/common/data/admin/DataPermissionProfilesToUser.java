package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * The permission profiles of a user.
 */
public class DataPermissionProfilesToUser implements Serializable {

    private static final long serialVersionUID = 1L;
}
