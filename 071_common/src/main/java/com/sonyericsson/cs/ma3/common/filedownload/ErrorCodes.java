package com.sonyericsson.cs.ma3.common.filedownload;

import com.sonyericsson.cs.logging.ErrorCode;

/** Error codes that the file downloaders log. */
public enum ErrorCodes implements ErrorCode {
    EC_07_000;

    public static int counter;
}
