/*
 * Holds its GlassPane but overrides no KeyAdapter method, so every key callback does nothing.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import java.awt.event.KeyAdapter;

class KeyHandler extends KeyAdapter {
	final GlassPane glassPane;
	
	KeyHandler(GlassPane parent) {
		super();
		this.glassPane = parent;
	}
}
