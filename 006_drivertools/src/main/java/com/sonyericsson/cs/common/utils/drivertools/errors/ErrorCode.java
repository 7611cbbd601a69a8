package com.sonyericsson.cs.common.utils.drivertools.errors;

/**
 * Error codes for the logs of this package's callers; each constant's name is the whole code.
 */
public enum ErrorCode implements com.sonyericsson.cs.logging.ErrorCode {
    EC_A2_005,
    EC_A2_006,
    EC_A2_007;
}
