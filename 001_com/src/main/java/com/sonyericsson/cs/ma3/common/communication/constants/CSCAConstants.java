/*
 * Integer codes for the steps of a multi-step exchange and for the results those steps report.
 * Step codes 0 to 10 are numbered in sequence, and 100, 200 and -1 sit outside that range. Result
 * codes put errors below zero, success at zero and other outcomes above it.
 */
package com.sonyericsson.cs.ma3.common.communication.constants;

public class CSCAConstants {

    public static final int STEP_GET_SERVICECARD_KEY = 0;

    public static final int STEP_START = 1;

    public static final int STEP_GET_MPS_INFO = 2;

    public static final int STEP_GET_INIT = 3;

    public static final int STEP_GET_KEY = 4;

    public static final int STEP_SELECT_KEY = 5;

    public static final int STEP_GET_RANDOM_SEED = 6;

    public static final int STEP_SC_STEP_3 = 7;

    public static final int STEP_GET_CHALLENGE_RESPONSE = 8;

    public static final int STEP_SET_MPS_INFO = 9;

    public static final int STEP_FINAL = 10;

    public static final int STEP_ABORT = 100;

    /**
     * RESPONSE_ERROR, SESSION_NOT_SET and CSCA_SERVICE_CARD_ID_NOT_SET also use -1, so a bare -1
     * does not show which group it came from.
     */
    public static final int STEP_ERROR = -1;

    public static final int STEP_EXIT = 200;

    public static final long SESSION_NOT_SET = -1;

    public static final int CSCA_SERVICE_CARD_ID_NOT_SET = -1;

    public static final int RESPONSE_ERROR_NO_ATTEMPTS_LEFT = -3;

    public static final int RESPONSE_ERROR_STATIC_DATA_TAMPERED = -2;

    public static final int RESPONSE_ERROR = -1;

    public static final int RESPONSE_OK = 0;

    public static final int RESPONSE_ABORT = 1;

    public static final int RESPONSE_ACTIVATION_NOT_NEEDED = 2;

}
