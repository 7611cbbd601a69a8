package com.sonyericsson.cs.ma.domain.ta;

/**
 * SIM-lock status read from a TA file.
 */
public enum SimlockStatus {

    /** No SIM-lock unit was found. */
    UNKNOWN,

    /** The SIM lock is open (generic SIM provisioning). */
    GENERIC,

    /** The SIM lock is set (customized SIM provisioning). */
    CUSTOMIZED;
}
