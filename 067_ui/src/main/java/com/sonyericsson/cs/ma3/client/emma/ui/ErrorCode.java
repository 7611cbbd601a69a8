package com.sonyericsson.cs.ma3.client.emma.ui;

/** Error codes that the UI plug-in logs with its errors. */
public enum ErrorCode implements com.sonyericsson.cs.logging.ErrorCode {
    EC_B1_000, EC_B1_001, EC_B1_002, EC_B1_003, EC_B1_006, EC_B1_007, EC_B1_008, EC_B1_00A, EC_B1_00B, EC_B1_00C,
    EC_B1_010, EC_B1_011, EC_B1_012, EC_B1_013, EC_B1_014, EC_B1_018, EC_B1_019, EC_B1_01A, EC_B1_01B, EC_B1_01C,
    EC_B1_01D, EC_B1_01E, EC_B1_01F, EC_B1_020, EC_B1_021, EC_B1_022, EC_B1_024, EC_B1_025, EC_B1_026
}
