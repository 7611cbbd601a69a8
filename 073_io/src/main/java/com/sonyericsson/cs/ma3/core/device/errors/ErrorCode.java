package com.sonyericsson.cs.ma3.core.device.errors;

/** Error codes that the serial channels and the channel streams log. */
public enum ErrorCode implements com.sonyericsson.cs.logging.ErrorCode {
    EC_A4_06C, EC_A4_09A, EC_A4_09B, EC_A4_09D, EC_A4_102, EC_A4_103, EC_A4_104, EC_A4_106, EC_A4_107, EC_A4_108,
    EC_A4_109, EC_A4_10B, EC_A4_10C, EC_A4_10F, EC_F0_14F
}
