package com.sonyericsson.cs.ma3.updateservice.model;

/**
 * How an update run ended: no update for the phone, failed, or done.
 */
public enum UpdateResult
{
    NoUpdates, UpdateFailed, UpdateSuccessful
}
