/*
 * Opens a calendar popup for one date holder of a ButtonPanel when the widget it is attached to is
 * selected. The popup is parented to the panel's shell and seeded with the holder's time. A
 * WidgetDisposeListener that receives this listener and the dialog is then registered on the
 * dialog's date widget. getDateHolder gives package code access to the holder.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import java.util.Calendar;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class DatePickerListener extends SelectionAdapter {
    
    final ButtonPanel composite;
    
    private final DateLabel dateHolder;
    
    public DatePickerListener(ButtonPanel composite, DateLabel dateLabel) {
        this.composite = composite;
        this.dateHolder = dateLabel;
    }
    
    @Override
    public void widgetSelected(SelectionEvent event) {
        super.widgetSelected(event);
        long initialValue = 0;
        // Without a stored time, the popup starts at the current time from the default-zone
        // Calendar.
        if (dateHolder.hasTime()) {
            initialValue = dateHolder.getTime();
        } else {
            initialValue = Calendar.getInstance().getTimeInMillis();
        }
        final CalendarPopupDialog dialog = new CalendarPopupDialog(composite.getShell(), initialValue);
        dialog.open();
        dialog.getDateTime().addDisposeListener(new WidgetDisposeListener(this, dialog));
    }

    static DateLabel getDateHolder(DatePickerListener datePickerListener) {
        return datePickerListener.dateHolder;
    }
}
