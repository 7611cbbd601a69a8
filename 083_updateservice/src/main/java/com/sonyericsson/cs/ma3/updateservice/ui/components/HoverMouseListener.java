/*
 * Keeps a CloseButton's pressed and hovered flags in step with the left mouse button and the
 * pointer, and asks the button to refresh only when a flag actually changes. A close is requested
 * only when a press that began over the button is also released over it.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This class handles mouse over and click for the close button.
 * 
 */
class HoverMouseListener extends MouseAdapter {

    final CloseButton owner;

    private HoverMouseListener(final CloseButton owner) {
        this.owner = owner;
    }

	@Override
	public void mousePressed(final MouseEvent e) {
	    if (e.getButton() != MouseEvent.BUTTON1) {
	        return;
	    }
	
	    final boolean isOverButton = this.owner.isOverButton(e);
	    // Pressing outside the button leaves the flag false, so no needless refresh happens.
	    if (isOverButton != CloseButton.isPressed(this.owner)) {
	    	CloseButton.setPressed(this.owner, isOverButton);
	        CloseButton.refresh(this.owner);
	    }
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
	    // A release only counts after a press that started over the button, so pressing elsewhere
	    // and releasing over it does nothing.
	    if (!CloseButton.isPressed(owner)) {
	        return;
	    }
	
	    if (e.getButton() != MouseEvent.BUTTON1) {
	        return;
	    }
	
	    CloseButton.setPressed(owner, false);
	    CloseButton.refresh(owner);
	
	    // Pressed is cleared first, so moving off the button before releasing cancels the close
	    // but still redraws the released state.
	    if (owner.isOverButton(e)) {
	        CloseButton.getFrame(owner).closeApplication();
	    }
	}

	@Override
	public void mouseMoved(final MouseEvent e) {
	    final boolean isOverButton = owner.isOverButton(e);
	    if (isOverButton != CloseButton.isHovered(owner)) {
	    	CloseButton.setHovered(owner, isOverButton);
	        CloseButton.refresh(owner);
	    }
	}

	// Package-level entry point; the second argument is ignored.
	HoverMouseListener(final CloseButton owner, final HoverMouseListener unused) {
	    this(owner);
	}

}
