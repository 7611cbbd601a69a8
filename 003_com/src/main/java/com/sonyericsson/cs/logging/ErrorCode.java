package com.sonyericsson.cs.logging;

/**
 * Contains error codes to be used in logs. The reason to have this is to
 * correlate log entries to the specific states the application can get into,
 * that should require human intervention.
 */
public interface ErrorCode {

    /**
     * Codes of the common utilities, read through this interface. The numbers behind the names are not in
     * the code: each constant is its own distinct code and is written to the log by its name.
     */
    enum Common implements ErrorCode {
        EC_F0_126, EC_F0_127, EC_F0_12A, EC_F0_12B, EC_F0_12C, EC_F0_12D, EC_F0_12E, EC_F0_137,
        EC_F0_138, EC_F0_13A, EC_F0_13E, EC_F0_13F, EC_F0_140, EC_F0_141, EC_F0_142, EC_F0_143,
        EC_F0_144, EC_F0_145, EC_F0_146
    }

    /** The codes of the common utilities. */
    ErrorCode EC_F0_126 = Common.EC_F0_126,
        EC_F0_127 = Common.EC_F0_127,
        EC_F0_12A = Common.EC_F0_12A,
        EC_F0_12B = Common.EC_F0_12B,
        EC_F0_12C = Common.EC_F0_12C,
        EC_F0_12D = Common.EC_F0_12D,
        EC_F0_12E = Common.EC_F0_12E,
        EC_F0_137 = Common.EC_F0_137,
        EC_F0_138 = Common.EC_F0_138,
        EC_F0_13A = Common.EC_F0_13A,
        EC_F0_13E = Common.EC_F0_13E,
        EC_F0_13F = Common.EC_F0_13F,
        EC_F0_140 = Common.EC_F0_140,
        EC_F0_141 = Common.EC_F0_141,
        EC_F0_142 = Common.EC_F0_142,
        EC_F0_143 = Common.EC_F0_143,
        EC_F0_144 = Common.EC_F0_144,
        EC_F0_145 = Common.EC_F0_145,
        EC_F0_146 = Common.EC_F0_146;
}
