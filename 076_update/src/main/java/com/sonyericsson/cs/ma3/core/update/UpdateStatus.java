package com.sonyericsson.cs.ma3.core.update;

/**
 * Whether an update of the application is available: the three states an update search ends in.
 */
public enum UpdateStatus {

    UNKOWN,

    UPDATE_AVAILABLE,

    PRODUCT_UP_TO_DATE;

}
