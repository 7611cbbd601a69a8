package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ShownAdapter extends ComponentAdapter {
	final GlassPane glassPane;
	
	ShownAdapter(GlassPane parent) {
		super();
		this.glassPane = parent;
	}
	
	/**
	 * Invoked when the component has been made visible.
	 */
	@Override
	public void componentShown(final ComponentEvent e) {
	}
}
