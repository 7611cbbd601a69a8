package com.sonyericsson.cs.device.protocol.error.codes;

/**
 * Error codes for the logs of this package's callers; each constant's name is the whole code.
 */
public enum ErrorCode implements com.sonyericsson.cs.logging.ErrorCode {
    EC_F4_004,
    EC_F4_005,
    EC_F4_006,
    EC_F4_00B,
    EC_F4_019,
    EC_F4_01A,
    EC_F4_01B,
    EC_F4_01F,
    EC_F4_020;
}
