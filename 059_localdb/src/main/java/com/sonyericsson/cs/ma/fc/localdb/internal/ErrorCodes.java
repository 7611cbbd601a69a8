/*
 * Lists the codes the local database logs its errors under.
 */
package com.sonyericsson.cs.ma.fc.localdb.internal;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the local database.
 */
public enum ErrorCodes implements ErrorCode
{
    /**
     * Constants carry no fields, so each code is only its name and position.
     */
    EC_B4_000,
    EC_B4_001,
    EC_B4_002,
    EC_B4_003,
    EC_B4_004,
    EC_B4_007,
    EC_B4_008,
    EC_B4_00D,
    EC_B4_016,
    EC_B4_017,
    EC_B4_018,
    EC_B4_019,
    EC_B4_01A,
    EC_B4_01B,
    EC_B4_01C,
    EC_B4_01D,
    EC_B4_022,
    EC_B4_023,
    EC_B4_024,
    EC_B4_025,
    EC_B4_026,
    EC_B4_027,
    EC_B4_02E,
    EC_B4_02F,
    EC_B4_030;
}
