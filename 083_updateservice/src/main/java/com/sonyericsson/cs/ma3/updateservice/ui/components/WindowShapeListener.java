package com.sonyericsson.cs.ma3.updateservice.ui.components;

import com.sun.awt.AWTUtilities;

import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.RoundRectangle2D;

/**
 * This class adds rounded corners to the main window, and keeps the width of its drag area in line with the window.
 * 
 */
class WindowShapeListener extends ComponentAdapter {

    final BaseFrame window;

    WindowShapeListener(final BaseFrame window) {
        this.window = window;
    }

	@Override
    public void componentResized(final ComponentEvent e) {
		int w = window.getWidth();
		int h = window.getHeight();

		Shape shape = new RoundRectangle2D.Double(0, 0, w, h, 8, 8);
		BaseFrame.getDragArea(window).width = w;

		AWTUtilities.setWindowShape(window, shape);
	}
}
