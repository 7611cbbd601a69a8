package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Criteria of a code search.
 */
public class DataSearchCode implements Serializable {

    private static final long serialVersionUID = 1L;
}
