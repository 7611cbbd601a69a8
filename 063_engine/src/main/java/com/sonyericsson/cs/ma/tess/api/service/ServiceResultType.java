/*
 * Lists the outcomes a ServiceResult carries; ServiceResult.SUCCESSFUL is built from SUCCESSFUL,
 * and its toString prints the constant's name before any message.
 */
package com.sonyericsson.cs.ma.tess.api.service;

/**
 * The kind of outcome a service reports.
 */
public enum ServiceResultType {

    SUCCESSFUL,

    NOT_APPLICABLE,

    USER_CANCELED,

    HARDWARE_CORRUPT_TOO_MANY_BAD_BLOCKS,

    HARDWARE_CORRUPT,

    DEVICE_TAMPERED,

    NO_MEMCARD,

    NO_ACTIVATION_DONGLE,

    USER_NOT_ALLOWED_TO_USE_ACTIVATION_DONGLE,

    SERVICE_CORRUPT,

    BACKEND_COMMUNICATION_FAILED,

    SERVICE_FAILED,

    DEVICE_COMMUNICATION_FAILED;
}
