package com.sonyericsson.cs.ma3.updateservice.model;

/**
 * Why an update failed.
 */
public enum UpdateFailureReason
{
    PRODUCT_DISCONNECTED, DOWNLOAD_FAILED
}
