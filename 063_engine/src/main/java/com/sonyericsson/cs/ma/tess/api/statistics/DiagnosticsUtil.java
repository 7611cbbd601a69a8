package com.sonyericsson.cs.ma.tess.api.statistics;

/**
 * The diagnostics a service reports.
 */
public interface DiagnosticsUtil {
}
