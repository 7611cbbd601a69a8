package com.sonyericsson.cs.device.io.dfu.protocol.errors;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes for the logs of this package's callers; each constant's name is the whole code.
 */
public enum ErrorCodes implements ErrorCode {
    EC_D5_003,
    EC_D5_004,
    EC_D5_009,
    EC_D5_00A,
    EC_D5_00B;

    public static int flagCount;
}
