package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Criteria of an AT command set search.
 */
public class DataSearchATCommandSet implements Serializable {

    private static final long serialVersionUID = 1L;
}
