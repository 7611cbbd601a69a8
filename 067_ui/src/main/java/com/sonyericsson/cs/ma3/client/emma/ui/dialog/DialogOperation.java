package com.sonyericsson.cs.ma3.client.emma.ui.dialog;

import java.lang.reflect.InvocationTargetException;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;

/**
 * An operation that is run while a dialog box is shown.
 */
public interface DialogOperation {

    /**
     * Performs this operation.
     * <p>
     * The implementation should report its progress to the monitor.
     * 
     * @param monitor_p
     *            The monitor for the action.
     * @throws InvocationTargetException
     *             If any exception is thrown during the process of this operation.
     *             Wrap any exception you have caught to an invocation target exception before throwing.
     */
    public void perform(ProgressMonitor monitor_p) throws InvocationTargetException;
}
