package com.sonyericsson.cs.ma3.client.emma.ui.model;

/**
 * The kind of a choice the user is asked for while a service runs, or the
 * outcome it reports.
 */
public enum ChoiceType {
    SELECT, ALERT, CONTINUE, COMPLETED_SUCCESSFULLY, USER_ABORTED, FAILED
}
