package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Criteria of an ASP market search.
 */
public class DataSearchASPMarket implements Serializable {

    private static final long serialVersionUID = 1L;
}
