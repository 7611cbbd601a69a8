/*
 * Lists the error codes of the device communication channels as constants of an enum that
 * implements the logging library's ErrorCode; the constants carry no fields or methods of their
 * own.
 */
package com.sonyericsson.cs.ma.fc.device.errors;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the device communication channels.
 */
public enum ErrorCodes implements ErrorCode
{
    /**
     * Each constant's ordinal follows this order, so a new code inserted mid-list shifts the
     * ordinals after it.
     */
    EC_A4_044,
    EC_A4_046,
    EC_A4_048,
    EC_A4_04D,
    EC_A4_04F,
    EC_A4_051,
    EC_A4_05A,
    EC_A4_05B,
    EC_A4_05F,
    EC_A4_060,
    EC_A4_063,
    EC_A4_068,
    EC_A4_06D,
    EC_A4_06F,
    EC_A4_070,
    EC_A4_071,
    EC_A4_073,
    EC_A4_076,
    EC_A4_077,
    EC_A4_079,
    EC_A4_07A,
    EC_A4_07B,
    EC_A4_07E,
    EC_A4_084,
    EC_A4_088,
    EC_A4_099,
    EC_A4_11C,
    EC_A4_11D,
    EC_A4_11E;
}
