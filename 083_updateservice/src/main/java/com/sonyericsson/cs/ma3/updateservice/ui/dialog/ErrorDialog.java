package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import com.sonyericsson.cs.ma.fc.core.reporting.Severity;

/**
 * A simple dialog that presents an error message.
 */
public class ErrorDialog extends MessageDialog {

    public ErrorDialog(final String title, final String text) {
        super(Severity.ERROR, title, text);
    }

}
