package com.sonyericsson.cs.ma3.secs.internal.utils;

import com.sonyericsson.cs.logging.ErrorCode;

/** Error codes that the SECS bundle logs. */
public enum ErrorCodes implements ErrorCode {
    EC_E0_00D, EC_E0_00E, EC_E0_00F;

    public static int counter;
}
