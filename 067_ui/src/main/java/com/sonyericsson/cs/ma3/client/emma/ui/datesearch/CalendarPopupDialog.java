/*
 * Popup holding an SWT calendar that opens on a time given in milliseconds and reports the day
 * picked. createDialogArea loads year, month and day from selectedTime and attaches the Enter-key
 * and double-click listeners, both of which call close. close copies the widget's date back into
 * selectedTime before closing. getSelectedTime therefore returns the initial time until close has
 * run, and getDateTime returns null until the dialog area is created.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;

import java.util.Calendar;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Shell;

public class CalendarPopupDialog extends PopupDialog {
    private DateTime dateTime;

    private long selectedTime;

    public CalendarPopupDialog(Shell parent, long initialTime) {
        super(parent, SWT.NONE, true, false, false, false, false, null, null);
        selectedTime = initialTime;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public long getSelectedTime() {
        return selectedTime;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        dateTime = new DateTime(parent, SWT.CALENDAR);
        dateTime.setToolTipText(Messages.PopupCalendar_SelectADateAndPressEnter);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedTime);
        dateTime.setYear(calendar.get(Calendar.YEAR));
        dateTime.setMonth(calendar.get(Calendar.MONTH));
        dateTime.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        dateTime.addKeyListener(new CalendarKeyListener(this));
        dateTime.addMouseListener(new CalendarMouseListener(this));
        return parent;
    }

    @Override
    public boolean close() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.set changes only year, month and day, so the hour, minute and second come from
        // the current time that getInstance supplied. DateTime months are zero-based like
        // Calendar's, so no offset is needed.
        calendar.set(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
        selectedTime = calendar.getTimeInMillis();
        return super.close();
    }
}
