package com.sonyericsson.cs.ma.domain.dongle;

/**
 * The kind of change a dongle event records.
 */
public enum DongleEventType {
}
