package com.sonyericsson.cs.ma3.serviceclient.callback.ui;

/**
 * Asks the user to confirm a step of a running service.
 */
public interface ConfirmationUI {

    /** The user said yes. */
    int YES = 1;

    /** The user said no. */
    int NO = 2;

    /**
     * @param question the question
     * @return {@link #YES} or {@link #NO}
     */
    int confirm(String question);

    /**
     * @param title the title of the question
     * @param question the question
     * @return {@link #YES} or {@link #NO}
     */
    int showConfirm(String title, String question);
}
