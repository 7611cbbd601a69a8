/*
 * Names the codes the update wizard logs, as constants of an enum that implements the logging
 * library's ErrorCode type.
 */
package com.sonyericsson.cs.ma3.updateservice.internal;

import com.sonyericsson.cs.logging.ErrorCode;

/** Error codes that the update wizard logs. */
public enum ErrorCodes implements ErrorCode {
    /**
     * Adding a constant anywhere but at the end shifts the ordinals of the constants after it.
     */
    EC_B6_000, EC_B6_001, EC_B6_002, EC_B6_004, EC_B6_005, EC_B6_006, EC_B6_009, EC_B6_00F, EC_B6_010, EC_B6_011,
    EC_B6_012, EC_B6_013, EC_B6_014, EC_B6_015, EC_B6_01A, EC_B6_01B, EC_B6_01C, EC_B6_02D, EC_B6_02E, EC_B6_02F,
    EC_B6_030, EC_B6_031, EC_B6_032
}
