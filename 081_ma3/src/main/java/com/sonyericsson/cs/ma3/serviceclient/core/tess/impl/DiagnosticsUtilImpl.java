package com.sonyericsson.cs.ma3.serviceclient.core.tess.impl;

import com.sonyericsson.cs.ma.tess.api.statistics.DiagnosticsUtil;

/**
 * The diagnostics helper a TESS service is given (bound by the service registry).
 */
public class DiagnosticsUtilImpl implements DiagnosticsUtil {

    public DiagnosticsUtilImpl() {
    }
}
