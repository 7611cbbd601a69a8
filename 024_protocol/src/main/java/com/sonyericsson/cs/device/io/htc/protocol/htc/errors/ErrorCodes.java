package com.sonyericsson.cs.device.io.htc.protocol.htc.errors;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes for the logs of this package's callers; each constant's name is the whole code.
 */
public enum ErrorCodes implements ErrorCode {
    EC_F5_001,
    EC_F5_002,
    EC_F5_003,
    EC_F5_004,
    EC_F5_006,
    EC_F5_007;
}
