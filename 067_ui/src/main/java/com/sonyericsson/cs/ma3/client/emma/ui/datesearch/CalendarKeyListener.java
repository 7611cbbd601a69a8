/*
 * Key listener that closes its CalendarPopupDialog when Enter (SWT.CR) is pressed. That close
 * stores the date the calendar shows as the dialog's selected time.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class CalendarKeyListener extends KeyAdapter {
    final CalendarPopupDialog dialog;

    CalendarKeyListener(CalendarPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        super.keyPressed(e);
        if (e.keyCode == SWT.CR) {
            dialog.close();
        }
    }
}
