/*
 * Moves a BaseFrame when the user drags with the left button inside the frame's drag area, but not
 * over its close button. A press records the pointer's position in the source component, each drag
 * then relocates the window, and releasing the left button ends the drag.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This class makes the main window draggable.
 * 
 */
class WindowDragListener extends MouseAdapter {

    private boolean dragging = false;
    private int pressX = 0;
    private int pressY = 0;
    
    final BaseFrame window;

    private WindowDragListener(final BaseFrame window) {
        this.window = window;
    }

	@Override
	public void mousePressed(final MouseEvent e) {
	    if (e.getButton() != MouseEvent.BUTTON1) {
	        return;
	    }
	
	    if (!BaseFrame.getDragArea(window).contains(e.getPoint())) {
	        return;
	    }
	
	    if (ApplicationFrame.isOverCloseButton(BaseFrame.getCloseButton(window), e)) {
	        return;
	    }
	
	    dragging = true;
	    pressX = e.getX();
	    pressY = e.getY();
	}

	@Override
	public void mouseDragged(final MouseEvent e) {
	    if (!dragging) {
	        return;
	    }
	
	    final Component source = (Component) e.getSource();
	    Point p = source.getLocationOnScreen();
	
	    // Example: source at screen (300, 200), press at (10, 5), drag event at (25, 8) gives
	    // (315, 203). The window is moved by the pointer's travel since the press.
	    final int x = p.x + e.getX() - pressX;
	    final int y = p.y + e.getY() - pressY;
	
	    window.setLocation(x, y);
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
	    // Releasing any other button leaves a drag in progress.
	    if (e.getButton() == MouseEvent.BUTTON1) {
	        dragging = false;
	    }
	}

	// Package-level entry point; the second argument is ignored.
	WindowDragListener(final BaseFrame window, final WindowDragListener unused) {
	    this(window);
	}
}
