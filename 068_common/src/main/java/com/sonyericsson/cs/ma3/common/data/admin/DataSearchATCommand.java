package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Criteria of an AT command search.
 */
public class DataSearchATCommand implements Serializable {

    private static final long serialVersionUID = 1L;
}
