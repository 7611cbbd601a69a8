package com.sonyericsson.cs.ma3.errors;

import com.sonyericsson.cs.logging.ErrorCode;

/** Error codes that the error handlers, the parsers and the simlock signing log. */
public enum ErrorCodes implements ErrorCode {
    EC_C3_000, EC_C3_001, EC_C3_002, EC_C3_003, EC_08_045, EC_08_046,
    SIMLOCK_SIGN_KEY_PARAM_FAILED, SIMLOCK_SIGN_UNITS_PARAM_FAILED, SIMLOCK_SIGN_READ_UNITS_FAILED,
    SIMLOCK_SIGN_INVALID_UNITS, SIMLOCK_SIGN_WRITE_UNITS_FAILED, SIMLOCK_SIGN_FAILED, SECS_SIGN_FAILED,
    UNEXPECTED_ERROR
}
