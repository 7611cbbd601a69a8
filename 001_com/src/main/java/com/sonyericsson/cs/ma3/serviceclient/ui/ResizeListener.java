/*
 * Passes the main window's component events on to its hooks: showing calls onShow, hiding calls
 * onHide, and both a resize and a move call onResize, so that one hook runs after any change to
 * the window's bounds.
 */
package com.sonyericsson.cs.ma3.serviceclient.ui;

import com.sonyericsson.cs.ma3.serviceclient.core.ClientConfig;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Hands the main window's show, hide, move and resize events on to the window's hooks.
 */
final class ResizeListener extends ComponentAdapter {

	final BaseWindow window;
	final ClientConfig config;

	ResizeListener(BaseWindow window, ClientConfig config) {
		this.window = window;
		this.config = config;
	}

	@Override
	public void componentShown(ComponentEvent event) {
		window.onShow();
	}

	@Override
	public void componentHidden(ComponentEvent event) {
		window.onHide();
	}

	@Override
	public void componentResized(ComponentEvent event) {
		window.onResize();
	}

	/**
	 * A move uses the resize hook as well.
	 */
	@Override
	public void componentMoved(ComponentEvent event) {
		window.onResize();
	}
}
