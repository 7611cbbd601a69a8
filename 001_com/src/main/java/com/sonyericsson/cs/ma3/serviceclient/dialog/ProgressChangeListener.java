/*
 * Completes the owning ProgressDialog once its bar value reaches the maximum; when alternateFlow
 * is set, any bar change completes it.
 */
package com.sonyericsson.cs.ma3.serviceclient.dialog;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ProgressChangeListener
    implements ChangeListener {

    ProgressChangeListener(final ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(final ChangeEvent changeevent) {
        // For example, with maximum 100 a value of 99 returns, while 100 calls complete, which
        // hides the dialog.
        if (!BaseDialog.alternateFlow && ProgressDialog.getProgressBar(dialog).getValue() != ProgressDialog.getProgressBar(dialog).getMaximum()) {
            return;
        } else {
            dialog.complete();
            return;
        }
    }

    final ProgressDialog dialog;
}
