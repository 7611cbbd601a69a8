package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import java.util.concurrent.Future;

/**
 * Interface for running a task in a dialog context. The executing dialog can be used with the task
 * to manipulate the contents or in any other way to influence the dialog state.
 */
public interface DialogTask {

    /**
     * Executes the task within a dialog context.
     *
     * @param dialog
     *            the executing dialog
     * @return a future with the update result of the task
     */
    Future<UpdateResult> execute(BaseDialog dialog);

}
