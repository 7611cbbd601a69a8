/*
 * Pairs an SWT label with a millisecond time and keeps the label text in step: setting a time
 * shows it as a locale short-style date, and clearing resets both.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import java.text.DateFormat;
import java.util.Date;

import org.eclipse.swt.widgets.Label;

public class DateLabel {

	private final Label label;
	private long time;

	public DateLabel(long time, Label label) {
		this.time = time;
		this.label = label;
	}

	/**
	 * Only a strictly positive time counts as set, so 0 (after clear) and negative values both
	 * give false.
	 */
	public boolean hasTime() {
		boolean bool = false;
		if (time > 0L) {
			bool = true;
		}
		return bool;
	}

	public Label getLabel() {
		return label;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
		// Style 3 is DateFormat.SHORT; the constructor leaves the label text untouched, so only
		// this call and clear change it.
		label.setText(DateFormat.getDateInstance(3).format(new Date(this.time)));
	}

	public void clear() {
		time = 0L;
		label.setText("");
	}
}
