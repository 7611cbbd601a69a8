package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the service client's server calls, logged with their errors.
 */
public enum ClientErrorCodes implements ErrorCode
{
    EC_05_116;
}
