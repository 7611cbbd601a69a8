package com.sonyericsson.cs.ma3.common.data.ng;

import java.util.LinkedHashMap;

/**
 * Extra query parameters of a service request URL, by name, in the order they are put.
 */
public class UrlParameters extends LinkedHashMap<String, String> {

    private static final long serialVersionUID = 1L;
}
