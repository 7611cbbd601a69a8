package com.sonyericsson.cs.device.io.sfi.protocol.error;

/**
 * Error codes for the logs of this package's callers; each constant's name is the whole code.
 */
public enum ErrorCode implements com.sonyericsson.cs.logging.ErrorCode {
    EC_F9_B00,
    EC_F9_B01,
    EC_F9_B02,
    EC_F9_B03,
    EC_F9_B04,
    EC_F9_B05,
    EC_F9_B06,
    EC_F9_B07,
    EC_F9_B08,
    EC_F9_B09,
    EC_F9_B0A,
    EC_F9_B0B;
}
