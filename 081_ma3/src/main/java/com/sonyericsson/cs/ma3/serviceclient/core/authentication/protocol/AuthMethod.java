package com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol;

/**
 * The ways a device is authenticated on protocol level.
 */
enum AuthMethod {

    /** SAKE: the device's hello is answered by the SECS server until the device accepts its certificate. */
    SAKE,

    /** Part 96: a challenge and response through the dongle or the SECS server. */
    PART96
}
