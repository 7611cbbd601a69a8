/*
 * SwingWorker that, away from the event thread, hands a dialog to the window's glass-pane
 * controller and returns the Future for its update result.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import com.sonyericsson.cs.ma3.updateservice.ui.dialog.BaseDialog;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.UpdateResult;

import java.util.concurrent.Future;

import javax.swing.SwingWorker;

class SubmitTask extends SwingWorker<Future<UpdateResult>, Void>{
    final UpdateWindow window;
    private final BaseDialog task;

    SubmitTask(UpdateWindow window, BaseDialog task) {
        this.window = window;
        this.task = task;
    }

    @Override
    protected Future<UpdateResult> doInBackground() throws Exception {
        Future<UpdateResult> submit = UpdateWindow.getGlassController(window).execute(task);
        // Called once execute has returned the Future, not when the result is ready.
        task.onSubmitted();
        return submit;
    }
}
