/*
 * Runs on the Swing event thread after a glass-pane dialog ends: it hides the frame's current
 * glass pane, then installs a fresh TransparentPanel in its place.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.progress;

class GlassPaneReset implements Runnable {
	final GlassPaneTask task;

	GlassPaneReset(GlassPaneTask task) {
		this.task = task;
	}

	@Override public void run() {
		GlassPaneController controller = GlassPaneTask.getController(task);
		GlassPaneController.getFrame(controller).getGlassPane().setVisible(false);
		GlassPaneController.getFrame(controller).setGlassPane(new TransparentPanel());
	}
}
