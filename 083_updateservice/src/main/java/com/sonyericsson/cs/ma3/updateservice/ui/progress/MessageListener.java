/*
 * Receives messages from the message-handling framework and shows each one in the update window as
 * a MessageDialog.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import com.sonyericsson.cs.ma.fc.core.message.MessageHandler;
import com.sonyericsson.cs.ma.fc.core.reporting.Severity;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MessageDialog;

class MessageListener implements MessageHandler {
    final UpdateWindow window;

    private MessageListener(UpdateWindow window) {
        this.window = window;
    }

    @Override
    public void showMessage(Severity type, String message, String title) {
        // A null message becomes the empty string so the dialog always gets text; a null title is
        // passed on as it is.
        if (message == null) {
            message = "";
        }
        MessageDialog dialog = new MessageDialog(type, title, message);
        window.showDialog(dialog);
    }

    /** Package-visible constructor; the second argument is not used. */
    MessageListener(UpdateWindow window, MessageListener ignored) {
        this(window);
    }
}
