package com.sonyericsson.cs.device.identification.internal.logging;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes for the logs of this package's callers; each constant's name is the whole code.
 */
public enum GenericIdentificationErrorCodes implements ErrorCode {
    EC_FA_000,
    EC_FA_002;
}
