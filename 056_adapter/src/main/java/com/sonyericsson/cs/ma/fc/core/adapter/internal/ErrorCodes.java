package com.sonyericsson.cs.ma.fc.core.adapter.internal;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes that the instruction texts log, and the flow flag the instruction sets read.
 */
public enum ErrorCodes implements ErrorCode {
    EC_B5_05E;

    /** Flow flag read by the instruction sets; normally zero. */
    public static int flag;
}
