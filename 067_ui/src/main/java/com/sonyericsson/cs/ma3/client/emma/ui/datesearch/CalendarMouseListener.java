/*
 * Mouse listener that closes its CalendarPopupDialog on a left-button multi-click whose y
 * coordinate is above 42. The same test runs on both press and release.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class CalendarMouseListener extends MouseAdapter {
    final CalendarPopupDialog dialog;

    CalendarMouseListener(CalendarPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseDown(MouseEvent e) {
        super.mouseDown(e);
        // Button 1 is the first (left) mouse button; a count above 1 means the event belongs to a
        // double or further click.
        if ((e.button == 1) && (e.count > 1) && (e.y > 42)) {
            dialog.close();
        }
    }

    @Override
    public void mouseUp(MouseEvent e) {
        super.mouseUp(e);
        if ((e.button == 1) && (e.count > 1) && (e.y > 42)) {
            dialog.close();
        }
    }
}
