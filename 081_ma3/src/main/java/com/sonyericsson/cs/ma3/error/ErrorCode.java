package com.sonyericsson.cs.ma3.error;

/** Error codes that the security native API logs. */
public enum ErrorCode implements com.sonyericsson.cs.logging.ErrorCode {
    EC_01_015, EC_01_017;
}
