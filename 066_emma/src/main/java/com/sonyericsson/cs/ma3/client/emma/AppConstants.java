package com.sonyericsson.cs.ma3.client.emma;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * The application bundle's shared flags and the error codes it logs.
 */
public final class AppConstants {

    public static int FLAG;

    public static int counter;

    /** The codes of the application bundle. */
    enum Codes implements ErrorCode {
        EC_B0_000, EC_B0_001, EC_B0_002, EC_B0_005, EC_B0_006
    }

    public static final ErrorCode EC_B0_000 = Codes.EC_B0_000;

    public static final ErrorCode EC_B0_001 = Codes.EC_B0_001;

    public static final ErrorCode EC_B0_002 = Codes.EC_B0_002;

    public static final ErrorCode EC_B0_005 = Codes.EC_B0_005;

    public static final ErrorCode EC_B0_006 = Codes.EC_B0_006;

    private AppConstants() {
    }
}
