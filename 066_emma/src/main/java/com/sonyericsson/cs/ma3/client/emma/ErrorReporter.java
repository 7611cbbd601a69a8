package com.sonyericsson.cs.ma3.client.emma;

import com.sonyericsson.cs.common.utils.TextUtils;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;
import com.sonyericsson.cs.ma3.common.runtime.EmmaException;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.ErrorReporting;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

/**
 * Tells the user of an error the client can't go on after: the error's message, and its code when it has one, in an
 * error dialog on the display thread.
 */
class ErrorReporter implements ErrorReporting.Reporter {

    @Override
    public void report(EmmaException exception) {
        String message = exception.getStatus().getMessage();
        if (exception.getErrorCode() != null) {
            message = message + TextUtils.NEW_LINE + NLS.bind(Messages.LoginHandler_ErrorCode, exception.getErrorCode());
        }
        final String text = message;
        final Display display = Display.getDefault();
        display.syncExec(new Runnable() {
            @Override
            public void run() {
                EmmaMessageDialog.openError(display.getActiveShell(), Messages.LoginHandler_Emma, text);
            }
        });
    }
}
