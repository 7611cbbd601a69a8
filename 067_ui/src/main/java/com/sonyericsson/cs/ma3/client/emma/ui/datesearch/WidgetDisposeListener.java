/*
 * When the calendar popup's widget is disposed, copies the popup's selected time into the picker's
 * date holder and then enables that holder's label again, so a closed popup always hands back its
 * choice.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class WidgetDisposeListener implements DisposeListener {

	final DatePickerListener selector;
	private final CalendarPopupDialog popup;

	WidgetDisposeListener(DatePickerListener selector, CalendarPopupDialog popup) {
		this.selector = selector;
		this.popup = popup;
	}

	public void widgetDisposed(DisposeEvent event) {
		DatePickerListener.getDateHolder(selector).setTime(popup.getSelectedTime());
		DatePickerListener.getDateHolder(selector).getLabel().setEnabled(true);
	}
}
