package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import java.awt.event.MouseAdapter;

/**
 * Holds its GlassPane but overrides no MouseAdapter method, so every mouse callback does nothing.
 */
class MouseHandler extends MouseAdapter {
	final GlassPane glassPane;
	
	MouseHandler(GlassPane parent) {
		super();
		this.glassPane = parent;
	}
}
