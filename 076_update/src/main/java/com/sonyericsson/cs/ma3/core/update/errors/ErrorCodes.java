package com.sonyericsson.cs.ma3.core.update.errors;

import com.sonyericsson.cs.logging.ErrorCode;

/** Error codes that the update classes log. */
public enum ErrorCodes implements ErrorCode {
    EC_B3_005, EC_B3_006
}
