package com.sonyericsson.cs.ma.domain.dongle;

/**
 * The kind of owner a dongle is assigned to.
 */
public enum DongleOwnerType {
}
