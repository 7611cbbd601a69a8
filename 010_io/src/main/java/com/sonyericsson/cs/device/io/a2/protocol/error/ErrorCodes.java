package com.sonyericsson.cs.device.io.a2.protocol.error;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes for the logs of this package's callers; each constant's name is the whole code.
 */
public enum ErrorCodes implements ErrorCode {
    EC_F7_006,
    EC_F7_017,
    EC_F7_018,
    EC_F7_019,
    EC_F7_01A,
    EC_F7_01B,
    EC_F7_01C,
    EC_F7_022,
    EC_F7_08B,
    EC_F7_093,
    EC_F7_0B7,
    EC_F7_0B8,
    EC_F7_0B9,
    EC_F7_0BA,
    EC_F7_0BB,
    EC_F7_0BC,
    EC_F7_0BD,
    EC_F7_0BE,
    EC_F7_0BF,
    EC_F7_0C0,
    EC_F7_0C1,
    EC_F7_0C2,
    EC_F7_0C3;
}
