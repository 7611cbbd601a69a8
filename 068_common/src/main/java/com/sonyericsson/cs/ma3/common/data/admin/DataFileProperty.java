package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A property of a file.
 */
public class DataFileProperty implements Serializable {

    private static final long serialVersionUID = 1L;
}
