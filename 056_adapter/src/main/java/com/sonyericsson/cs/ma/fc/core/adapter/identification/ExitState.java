package com.sonyericsson.cs.ma.fc.core.adapter.identification;

/**
 * How an identification and service session of a device ended.
 */
enum ExitState {

    IDENTIFICATION_FAILED,

    SERVICE_SEARCH_FAILED,

    NO_SERVICE_AVAILABLE,

    NO_SERVICE_SELECTED,

    SERVICE_DOWNLOAD_FAILED,

    SERVICE_EXECUTION_FAILED,

    SERVICE_SUCCESSFUL;

    /** Flow flag read by the session states; normally false. */
    static boolean enabled;

    /** Flow flag read by the session states; normally false. */
    static boolean timestamp;
}
