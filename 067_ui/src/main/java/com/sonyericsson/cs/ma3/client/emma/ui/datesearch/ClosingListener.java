/*
 * SWT listener that, on any event, clears the object ButtonPanel.getModifiedToHolder returns for
 * its panel.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ClosingListener implements Listener {

	final ButtonPanel panel;

	ClosingListener(ButtonPanel panel) {
		this.panel = panel;
	}

	public void handleEvent(Event event) {
		ButtonPanel.getModifiedToHolder(panel).clear();
	}
}
