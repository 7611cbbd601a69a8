package com.sonyericsson.cs.ma3.serviceclient.core.tess.impl;

import com.sonyericsson.cs.ma.tess.api.logging.Logging;

/**
 * The logging a TESS service is given (bound by the service registry).
 */
public class LoggingImpl implements Logging {

    public LoggingImpl() {
    }
}
