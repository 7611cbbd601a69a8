package com.sonyericsson.cs.ma.fc.core.message;

import com.sonyericsson.cs.ma.fc.core.reporting.Severity;

/**
 * Shows a message from the core to the user.
 */
public interface MessageHandler {

    /**
     * @param severity how serious the message is
     * @param message the message text
     * @param title the title to show it under
     */
    void showMessage(Severity severity, String message, String title);
}
