/*
 * Toggles the message bar label's visibility on each timer run while the shared state is zero, so
 * the label blinks; with any other state the label keeps its last visibility.
 */
package com.sonyericsson.cs.ma3.serviceclient.banner;

import java.util.TimerTask;

/**
 * INTERNAL MessageBar task that blinks the label
 */
class BlinkTask extends TimerTask {
	final MessageBar messageBar;
	private boolean visible;
	
	private BlinkTask(final MessageBar mb) {
		// The label starts visible, so the first run hides it.
		this.visible = true;
		this.messageBar = mb;
	}
	
	BlinkTask(final MessageBar mb, final Marker marker) {
		this(mb);
	}
	
	/**
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public void run() {
		boolean iterate = this.visible;
		if (CachedPanel.state == 0) {
			iterate = !iterate;
		}
		this.visible = iterate;
		MessageBar.getLabel(this.messageBar).setVisible(this.visible);
	}
}
