package com.sonyericsson.cs.ma.fc.core.reporting;

/**
 * How serious a message to the user is.
 */
public enum Severity {

    INFORMATION,

    ERROR;

}
