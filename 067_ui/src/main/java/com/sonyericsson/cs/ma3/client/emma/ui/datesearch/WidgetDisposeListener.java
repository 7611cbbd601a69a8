package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class WidgetDisposeListener implements DisposeListener {

	final DateSelector selector;
	private final CalendarPopupDialog popup;

	WidgetDisposeListener(DateSelector selector, CalendarPopupDialog popup) {
		this.selector = selector;
		this.popup = popup;
	}

	public void widgetDisposed(DisposeEvent event) {
		DateSelector.getPanel(selector).setDate(popup.getSelectedTime());
		DateSelector.getPanel(selector).getButton().setEnabled(true);
	}
}
