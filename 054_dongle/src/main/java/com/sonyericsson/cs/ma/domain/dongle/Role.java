package com.sonyericsson.cs.ma.domain.dongle;

/**
 * The role of the administrator who changes a dongle.
 */
public enum Role {
}
