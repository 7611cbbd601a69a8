package com.sonyericsson.cs.ma3.updateservice.model;

/**
 * The user's answer on the Confirm step: go on, or go back.
 */
public enum ConfirmAction
{
    Next, Back
}
