package com.sonyericsson.cs.ma3.serviceclient.banner;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

/**
 * On resize event an invokeLater task is posted to update the panel.
 */
final class ResizeListener extends ComponentAdapter {
	final BannerPanel panel;
	/**
	 * @param bp Parent
	 */
	ResizeListener(final BannerPanel bp) {
		this.panel = bp;
	}
	@Override
	public void componentResized(final ComponentEvent e) {
		SwingUtilities.invokeLater(new ResizeTask(this));
	}
}
