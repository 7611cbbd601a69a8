package com.sonyericsson.cs.ma.domain.service;

/**
 * Something the user must do or confirm before an update runs.
 */
public enum UpdateAction {

    CONFIRM_STORAGE_AT_LEAST_10_PERCENT;

}
