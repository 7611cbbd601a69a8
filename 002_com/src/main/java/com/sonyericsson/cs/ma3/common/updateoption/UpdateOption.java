package com.sonyericsson.cs.ma3.common.updateoption;

/**
 * This object contains an option to perform after a check for updates to inform
 * the user if there are any updates available.
 */
public enum UpdateOption {
    /** Update available */
    AVAILABLE,

    /** The software on the server is the same as on the phone and can be
        reinstalled */
    REINSTALL,

    /** No update can be performed */
    NOT_AVAILABLE,

    /** There is an installation file on the server but it is older than the
        software on the phone */
    DOWNGRADE
}
