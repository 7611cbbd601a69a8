package com.sonyericsson.cs.ma3.client.emma.ui;

import org.eclipse.ui.IMemento;

/**
 * Utilities for Memento.
 */
public class MementoUtil {
	/**
	 * Read an integer from a memento.
	 * @param memento to read from. May be null.
	 * @param key to read.
	 * @param defaultValue to return in case the memento does not have a value
	 * under <code>key</code>, or the memento is null.
	 * @return the stored value, or defaultValue.
	 */
	public static int readInt(final IMemento memento, final String key, final int defaultValue) {
		int result = defaultValue;
		if (memento != null) {
			final Integer value = memento.getInteger(key);
			if (value != null) {
				result = value;
			}
		}
		return result;
	}
}
