package com.sonyericsson.cs.ma3.serviceclient.module.ui;

/**
 * Presents information about the status of the system.
 */
public interface MessageDisplay {

    /**
     * Requests displaying of an information message.
     *
     * @param body
     *       Information content to be displayed.
     *
     * @param title
     *       The title if any, or null.
     */
    void displayInformation( String body, String title );

    /**
     * Requests system displaying of error message.
     *
     * @param message
     *       Detailed error description.
     */
    void displayError( String message );

    /**
     * Requests system displaying of error
     * with title and message.
     *
     * @param message
     *      Detailed error description.
     * @param title
     *      The title if any, or null.
     */
    void displayError(String title, String message);
}
