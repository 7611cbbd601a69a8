package com.sonyericsson.cs.ma3.serviceclient.core.tess.impl;

import com.sonyericsson.cs.ma.tess.api.util.StringUtil;

/**
 * The string helper a TESS service is given (bound by the service registry).
 */
public class StringUtilImpl implements StringUtil {

    public StringUtilImpl() {
    }
}
