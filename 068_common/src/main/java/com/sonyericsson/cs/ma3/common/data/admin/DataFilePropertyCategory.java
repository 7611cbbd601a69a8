package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A category of file properties.
 */
public class DataFilePropertyCategory implements Serializable {

    private static final long serialVersionUID = 1L;
}
