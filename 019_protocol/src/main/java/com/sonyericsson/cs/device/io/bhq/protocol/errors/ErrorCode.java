package com.sonyericsson.cs.device.io.bhq.protocol.errors;

/**
 * Error codes for the logs of this package's callers; each constant's name is the whole code.
 */
public enum ErrorCode implements com.sonyericsson.cs.logging.ErrorCode {
    EC_F9_A00,
    EC_F9_A01,
    EC_F9_A02,
    EC_F9_A05,
    EC_F9_A06,
    EC_F9_A07,
    EC_F9_A08,
    EC_F9_A09,
    EC_F9_A0B,
    EC_F9_A0C,
    EC_F9_A0D,
    EC_F9_A0E,
    EC_F9_A0F;
}
