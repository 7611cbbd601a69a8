package com.sonyericsson.cs.ma3.client.emma.ui.model;

import org.eclipse.core.runtime.PlatformObject;

/**
 * The progress of a service execution or a progress dialog: the current and
 * total count of work, a label, and whether the progress is shown and whether
 * it is indeterminate (enabled: the amount of work is not known).
 */
public class ProgressModel extends PlatformObject {
	/** Work done */
	private int current;
	/** Work in all */
	private int total;
	/** The label shown with the progress */
	private String label = ""; //$NON-NLS-1$
	/** Whether the progress is shown */
	private boolean visible;
	/** Whether the progress is indeterminate */
	private boolean enabled;

	/**
	 * Sets the work done.
	 * 
	 * @param current the work done
	 * @return <code>true</code> if the value changed
	 */
	public boolean setCurrent(final int current) {
		if (this.current == current) {
			return false;
		}
		this.current = current;
		return true;
	}

	public int getCurrent() {
		return current;
	}

	public void setTotal(final int total) {
		this.total = total;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * Sets the work still to do: the total becomes the work done plus it.
	 * 
	 * @param progress the work still to do
	 */
	public void addProgress(final int progress) {
		this.total = current + progress;
	}

	/**
	 * Returns the work done in percent of the total, 0 while no total is known.
	 * 
	 * @return the percent, from 0 to 100
	 */
	public int getPercent() {
		if (total <= 0) {
			return 0;
		}
		return (int) Math.min(100L, Math.max(0L, current * 100L / total));
	}

	public void setLabel(final String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setVisible(final boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * One tick of work going on without reports: the work done moves one step
	 * on while it is below the total.
	 */
	public void onTick() {
		if (current < total) {
			current++;
		}
	}

	/**
	 * Returns a copy of this progress.
	 * 
	 * @return the copy
	 */
	public ProgressModel copy() {
		final ProgressModel copy = new ProgressModel();
		copy.current = current;
		copy.total = total;
		copy.label = label;
		copy.visible = visible;
		copy.enabled = enabled;
		return copy;
	}
}
