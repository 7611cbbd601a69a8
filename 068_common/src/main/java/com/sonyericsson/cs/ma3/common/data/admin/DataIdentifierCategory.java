package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A category of identifiers, as listed in DataAdminStatic.
 */
public class DataIdentifierCategory implements Serializable {

    private static final long serialVersionUID = 1L;
}
