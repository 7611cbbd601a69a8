/*
 * Declares the fixed set of error code constants for this module as an enum implementing the
 * logging ErrorCode type.
 */
package com.sonyericsson.cs.ma.tess.engine.internal;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes for TESS module.
 */
public enum TessErrorCodes implements ErrorCode
{
    EC_D0_010,
    EC_D0_012,
    EC_D0_013,
    EC_D0_015,
    EC_D0_016,
    EC_D0_017,
    EC_D0_018;
}
