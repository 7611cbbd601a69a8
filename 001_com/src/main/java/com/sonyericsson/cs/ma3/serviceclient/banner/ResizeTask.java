/*
 * Posted by ResizeListener on each resize of the banner panel; it refreshes the panel's children
 * and then resets the message bar's position.
 */
package com.sonyericsson.cs.ma3.serviceclient.banner;

/**
 * For invokeLater task
 */
final class ResizeTask implements Runnable {
	final ResizeListener listener;
	/**
	 * @param rl Parent
	 */
	ResizeTask(final ResizeListener rl) {
		this.listener = rl;
	}
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		BannerPanel.refreshChildren(this.listener.panel);
		BannerPanel.getMessageBar(this.listener.panel).resetPosition();
	}
}
