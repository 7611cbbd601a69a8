package com.sonyericsson.cs.driverinstaller.api;

/**
 * The result of installing or uninstalling one driver, as the driver registry gives it.
 */
public class DriverResult {
}
