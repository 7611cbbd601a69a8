/*
 * Moves the message bar label two pixels left on each timer run while the shared state is zero,
 * giving a scrolling text.
 */
package com.sonyericsson.cs.ma3.serviceclient.banner;

import java.util.TimerTask;

/**
 * Task for scrolling the label
 */
class ScrollTask extends TimerTask {
	final MessageBar messageBar;
	
	private ScrollTask(final MessageBar mb) {
		super();
		this.messageBar = mb;
	}
	
	ScrollTask(final MessageBar mb, final Marker marker) {
		this(mb);
	}
	
	@Override
	public void run() {
		int currentX = MessageBar.getLabel(this.messageBar).getLocation().x;
		int newX = currentX - 2;
		if (CachedPanel.state == 0) {
			// When the label's right edge passes the left border, it restarts at the bar's right
			// edge. For example, width 100 at x -99 gives -101 + 100 = -1.
			if (newX + MessageBar.getLabel(this.messageBar).getSize().width < 0) {
				newX = this.messageBar.getSize().width;
			}
			MessageBar.getLabel(this.messageBar).setLocation(newX, 0);
		}
	}
}
