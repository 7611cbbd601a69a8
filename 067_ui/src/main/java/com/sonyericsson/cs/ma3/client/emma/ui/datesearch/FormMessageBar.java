package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.ui.forms.widgets.Form;

/**
 * Shows messages in the message bar of a {@link Form}.
 */
public class FormMessageBar {
    private final Form form;

    /**
     * Sole constructor.
     *
     * @param form
     *            Reference to the {@link Form} shell object.
     */
    public FormMessageBar(Form form) {
        this.form = form;
    }

    /**
     * Show a message in the title bar with ERROR severity.
     *
     * @param message
     *            Message to show.
     */
    public void showError(String message) {
        form.setMessage(message, IMessageProvider.ERROR);
    }

    /**
     * Show a message in the title bar with WARNING severity.
     *
     * @param message
     *            Message to show.
     */
    public void showWarning(String message) {
        form.setMessage(message, IMessageProvider.WARNING);
    }

    /**
     * Show a message in the title bar with INFORMATION severity.
     *
     * @param message
     *            Message to show.
     */
    public void showInfo(String message) {
        form.setMessage(message, IMessageProvider.INFORMATION);
    }

    /**
     * Clear any previously shown message.
     */
    public void clearMessage() {
        form.setMessage(null);
    }
}
