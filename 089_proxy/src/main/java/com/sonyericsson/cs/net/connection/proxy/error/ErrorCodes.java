package com.sonyericsson.cs.net.connection.proxy.error;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes for the proxy lookup.
 */
public enum ErrorCodes implements ErrorCode
{
    /**
     * Each constant's name is the whole code; the enum adds no fields.
     */
    EC_C2_F14,
    EC_C2_F15,
    EC_C2_F16;
}
