package com.sonyericsson.cs.driverinstaller.model;

/**
 * The status of a driver.
 */
public enum DriverItem {
    SUCCESS, NEED_RESTART, ERROR
}
