/*
 * Lists the codes that the device channels log, as constants of an enum that implements the
 * logging library's error-code type, so any of them can be passed wherever that type is expected.
 */
package com.sonyericsson.cs.ma3.core.device.errors;

/** Error codes that the device channels log. */
public enum DeviceErrorCode implements com.sonyericsson.cs.logging.ErrorCode {
    /**
     * Reordering these constants changes their ordinals, so anything that relies on ordinal()
     * would see different values.
     */
    EC_A4_011, EC_A4_012, EC_A4_013, EC_A4_014, EC_A4_015, EC_A4_016, EC_A4_019, EC_A4_01A, EC_A4_01B, EC_A4_01C,
    EC_A4_01D, EC_A4_01E, EC_A4_020, EC_A4_021, EC_A4_022, EC_A4_028, EC_A4_02D, EC_A4_030, EC_A4_031, EC_A4_033,
    EC_A4_034, EC_A4_035, EC_A4_036, EC_A4_037, EC_A4_03B, EC_A4_03C, EC_A4_03D, EC_A4_06D, EC_A4_06F, EC_A4_070,
    EC_A4_071, EC_A4_073, EC_A4_076, EC_A4_077, EC_A4_079, EC_A4_07A, EC_A4_07B, EC_A4_07E, EC_A4_083, EC_A4_084,
    EC_A4_087, EC_A4_088, EC_A4_08A, EC_A4_08B, EC_A4_08C, EC_A4_08D, EC_A4_08E, EC_A4_08F, EC_A4_090, EC_A4_095,
    EC_A4_099, EC_A4_111, EC_A4_112, EC_A4_116, EC_A4_117, EC_A4_118, EC_A4_119, EC_A4_11A, EC_A4_11B, EC_A4_11C,
    EC_A4_11D, EC_A4_11E, EC_A4_11F
}
