package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import java.awt.event.MouseMotionAdapter;

/**
 * Holds its GlassPane but overrides no MouseMotionAdapter method, so every motion callback does
 * nothing.
 */
class MouseMotionHandler extends MouseMotionAdapter {
	final GlassPane glassPane;
	
	MouseMotionHandler(GlassPane parent) {
		super();
		this.glassPane = parent;
	}
}
