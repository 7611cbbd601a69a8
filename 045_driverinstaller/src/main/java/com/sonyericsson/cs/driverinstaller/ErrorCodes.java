package com.sonyericsson.cs.driverinstaller;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes for the logs of this package's callers; each constant's name is the whole code.
 */
public enum ErrorCodes implements ErrorCode {
    EC_D2_003,
    EC_D2_004,
    EC_D2_005,
    EC_D2_006,
    EC_D2_007,
    EC_D2_008,
    EC_D2_009,
    EC_D2_010,
    EC_D2_011;
}
