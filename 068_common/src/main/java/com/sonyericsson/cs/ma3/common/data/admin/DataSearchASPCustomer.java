package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Criteria of an ASP customer search.
 */
public class DataSearchASPCustomer implements Serializable {

    private static final long serialVersionUID = 1L;
}
