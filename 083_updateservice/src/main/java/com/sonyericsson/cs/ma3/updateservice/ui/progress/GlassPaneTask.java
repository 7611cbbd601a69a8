/*
 * The background half of a glass-pane dialog: it blocks until the dialog yields its result,
 * schedules the glass-pane reset on the Swing event thread, and returns that result as the value
 * of the Future built by GlassPaneController.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import com.sonyericsson.cs.ma3.updateservice.ui.dialog.BaseDialog;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.UpdateResult;

class GlassPaneTask implements Callable<UpdateResult> {
	final GlassPaneController controller;
	private final BaseDialog request;

	GlassPaneTask(final GlassPaneController callbackIn, final BaseDialog requestIn) {
		this.controller = callbackIn;
		this.request = requestIn;
	}

	@Override
	public UpdateResult call() {
		final UpdateResult toReturn = this.request.awaitResult();
		final GlassPaneReset reset = new GlassPaneReset(this);
		// All AWT operations needs to "run" on the AWT dispatcher thread.
		SwingUtilities.invokeLater(reset);
		return toReturn;
	}

	static GlassPaneController getController(final GlassPaneTask task) {
		return task.controller;
	}
}
