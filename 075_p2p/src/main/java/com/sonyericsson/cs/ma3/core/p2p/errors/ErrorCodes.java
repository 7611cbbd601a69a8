package com.sonyericsson.cs.ma3.core.p2p.errors;

import com.sonyericsson.cs.logging.ErrorCode;

/** Error codes that the P2P classes log. */
public enum ErrorCodes implements ErrorCode {
    EC_B2_004, EC_B2_005, EC_B2_00A, EC_B2_00B, EC_B2_00C, EC_B2_00D;

    public static int counter;
}
