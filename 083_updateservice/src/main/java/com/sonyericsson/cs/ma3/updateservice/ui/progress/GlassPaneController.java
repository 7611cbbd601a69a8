/*
 * Shows a dialog's component over a frame as its glass pane, prepares the dialog, then waits for
 * its result on a background thread. GlassPaneTask does the waiting and, once the result arrives,
 * queues a GlassPaneReset on the Swing event thread to hide and replace the pane. The returned
 * Future completes with the dialog's result.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import javax.swing.JComponent;
import javax.swing.JFrame;

import com.sonyericsson.cs.ma3.updateservice.ui.dialog.BaseDialog;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogTask;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.UpdateResult;

class GlassPaneController implements DialogTask {

	private final JFrame frame;

	GlassPaneController(final JFrame frameIn) {
		this.frame = frameIn;
	}

	@Override
	public Future<UpdateResult> execute(final BaseDialog task) {
		final JComponent component = task.getComponent();

		// Prepare the glass pane and show it.
		final GlassPane glass = new GlassPane(component);
		frame.setGlassPane(glass);
		frame.getGlassPane().setVisible(true);

		// Prepare the dialog itself.
		task.prepare();

		// Execute as background task on extra thread.
		final FutureTask<UpdateResult> toReturn = new FutureTask<UpdateResult>(new GlassPaneTask(this, task));
		// A new single-thread executor runs the task, so the blocking wait in awaitResult happens
		// off the caller's thread and execute returns at once.
		Executors.newSingleThreadExecutor().execute(toReturn);
		return toReturn;
	}

	static JFrame getFrame(final GlassPaneController controller) {
		return controller.frame;
	}
}
