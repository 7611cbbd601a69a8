/*
 * A modal progress dialog with a single Cancel button and two stacked progress bars, indeterminate
 * and determinate, swapped with a StackLayout. It also implements ProgressMonitor by forwarding
 * each monitor call to its own update methods. The open call does not block, so runTask can open
 * the dialog, run the operation through a BlockingRunner and close it afterwards. Updates from
 * other threads reach the widgets through display.syncExec, using small task objects that read the
 * dialog's state through the static accessors at the end. The display is captured in
 * createDialogArea; refreshBar, updateMessage and setProgress use it without a null check, so they
 * need the dialog to be open.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.dialog;

import java.lang.reflect.InvocationTargetException;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ProgressModel;
import com.sonyericsson.cs.ma3.serviceclient.api.progress.ProgressCallback;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class ProgressDialog extends EmmaMessageDialog implements ProgressMonitor {
    /**
     * Handed out by the deprecated getListener; it is built from this dialog at field
     * initialization.
     */
    private ProgressCallback progressListener = new ProgressListener(this);

    private Display display;

    private StackLayout stackLayout;
    private ProgressBar indeterminateBar;
    private ProgressBar determinateBar;

    private boolean barVisible;
    private boolean cancelled;
    /**
     * Holds the current and total progress values; the task objects read it on the UI thread
     * through getProgressModel.
     */
    private ProgressModel progressModel;

    /**
     * Default constructor.
     * 
     * @param parentShell
     *            The parent shell {@link Shell}.
     * @param title
     *            The title name.
     */
    public ProgressDialog(Shell parentShell, String title) {
        this(parentShell, title, "");
    }

    /**
     * Constructs {@link ProgressDialog} with given title and message property values.
     * 
     * @param dialogTitle
     *            The dialog title.
     * @param dialogMessage
     *            The dialog's message.
     */
    public ProgressDialog(Shell parentShell, String dialogTitle, String dialogMessage) {
        // The only button label is Cancel, so the Cancel button is buttons[0], which buttonPressed
        // relies on.
        super(parentShell, dialogTitle, dialogMessage, 2, new String[] { IDialogConstants.CANCEL_LABEL }, 0);
        this.progressModel = new ProgressModel();
        setShellStyle(SWT.TITLE | SWT.BORDER | SWT.APPLICATION_MODAL);
        barVisible = true;
        cancelled = false;
        // With blocking off, open() returns at once, so runTask goes on to execute the operation
        // while the dialog is showing.
        setBlockOnOpen(false);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        boolean b = EmmaMessageDialog.enabled;
        Composite composite = (Composite) super.createDialogArea(parent);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));

        // Captured here so that later updates from worker threads can be run on this dialog's UI
        // thread.
        display = composite.getDisplay();

        // Create another composite for progress bars
        Composite stack = new Composite(composite, SWT.NONE);
        stack.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        stackLayout = new StackLayout();
        stack.setLayout(stackLayout);
        this.indeterminateBar = new ProgressBar(stack, SWT.INDETERMINATE);
        // Both bars share the stack; only the one set as topControl is shown.
        this.determinateBar = new ProgressBar(stack, SWT.NONE);

        // Show undetermined bar
        stackLayout.topControl = indeterminateBar;

        // setProgress reads this flag to decide which bar to switch to; it starts true because the
        // indeterminate bar is shown first.
        progressModel.setEnabled(true);
        if (ColoredDialog.counter != 0) {
            EmmaMessageDialog.enabled = !b;
        }
        return composite;
    }

    @Deprecated
    public ProgressCallback getListener() {
        return progressListener;
    }

    @Override
    protected void buttonPressed(int buttonId) {
        // super is not called, so pressing Cancel does not close the dialog; it only sets the
        // flag, which the running operation must poll through isCancelled.
        cancelled = true;
        // Disabled so that cancel cannot be requested twice.
        buttons[0].setEnabled(false);
        setReturnCode(buttonId);
    }

    /**
     * Returns minimum dialog area size in pixel.
     */
    @Override
    protected Point getInitialSize() {
        Point initialSize = super.getInitialSize();
        // Only the width is clamped: a computed width of 380 becomes 450, and the height stays as
        // computed.
        int minWidth = 450;
        if (initialSize.x < minWidth) {
            initialSize.x = minWidth;
        }
        return initialSize;
    }

    @Override
    protected void createButtonsForButtonBar(Composite buttonBar) {
        super.createButtonsForButtonBar(buttonBar);
        // Show/hide bar
        setBarVisible(barVisible);
    }

    public void setBarVisible(boolean visible) {
        // Stored first, so a value set before the dialog opens is applied later by
        // createButtonsForButtonBar.
        barVisible = visible;
        if (display != null) {
            // syncExec blocks the caller until the UI thread has run the task; when called on the
            // UI thread it runs the task at once.
            display.syncExec(new ButtonEnableTask(this));
        }
    }

    /**
     * Runs the given task.
     * 
     * @param task
     *            The {@link DialogOperation} to be run.
     * @throws InvocationTargetException
     */
    public void runTask(DialogOperation task) throws InvocationTargetException {
        // Start immediately.
        open();
        try {
            // close() is in a finally block, so the dialog closes even when the operation ends
            // with an InvocationTargetException.
            new BlockingRunner(this, task).execute();
        } finally {
            close();
        }
    }

    /**
     * Updates the bar state.
     */
    protected void refreshBar() {
        display.syncExec(new ProgressSelectionTask(this));
    }

    public void updateState(String description, int percent, boolean visible) {
        updateMessage(description);
        setProgress(percent);
        setBarVisible(visible);
    }

    public void tick() {
        // Completion sets the current value to the total; the bar is redrawn only when the model
        // reports a change.
        if (progressModel.setCurrent(progressModel.getTotal())) {
            refreshBar();
        }
    }

    public boolean isBarVisible() {
        return barVisible;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean value) {
        this.cancelled = value;
    }

    public void updateMessage(String text) {
        // Skips the UI round trip when the text is unchanged; text must not be null.
        if (text.equals(message)) {
            return;
        }
        setMessage(text);
        display.syncExec(new LabelTextTask(this));
    }

    public void refreshLayout() {
        if (display == null) {
            return;
        }
        // Does nothing before the dialog area has been created.
        display.syncExec(new CloseTask(this));
    }

    public void setProgress(int value) {
        boolean b = EmmaMessageDialog.enabled;
        // Check if we need to toggle the bar
        if (value == -1 && !progressModel.isEnabled()) {

            // A value of -1 switches to the indeterminate bar when the model's flag is off; any
            // other value switches to the determinate bar when the flag is on.
            setIndeterminate(true);

        }

        if (value != -1 && progressModel.isEnabled()) {

            setIndeterminate(false);

        }

        if (value == -1) {
            this.progressModel.setEnabled(true);
            if (b) {
                progressModel.addProgress(value);
            }
        } else {

            // Every value other than -1 goes into the model before the bar is updated.
            progressModel.addProgress(value);

        }

        // Set the value anew
        display.syncExec(new MaximumTask(this));
    }

    private void setIndeterminate(boolean determinate) {
        // The flag is passed to ShowControlTask as given and applied on the UI thread.
        display.syncExec(new ShowControlTask(this, determinate));
    }

    public void increment(int value) {
        // Relative step: with current 30, increment(20) asks the model for 50 and redraws only if
        // the model accepts it.
        if (progressModel.setCurrent(progressModel.getCurrent() + value)) {
            refreshBar();
        }
    }

    public void setMessageText(String text) {
        updateMessage(text);
    }

    public int getProgress() {
        return progressModel.getCurrent();
    }

    public void beginTask(String name, int totalWork, boolean canCancel) {
        updateMessage(name);
        // totalWork goes to setProgress, so a total of -1 keeps the bar indeterminate.
        setProgress(totalWork);
        setCancelable(canCancel);
    }

    public void worked(int work) {
        increment(work);
    }

    public int getTotalWorked() {
        return getProgress();
    }

    public boolean isCanceled() {
        return isCancelled();
    }

    public void setCanceled(boolean canceled) {
        setCancelled(canceled);
    }

    public boolean isCancelable() {
        // Cancelability and bar visibility share the one barVisible flag.
        return isBarVisible();
    }

    public void setCancelable(boolean cancelable) {
        setBarVisible(cancelable);
    }

    public void setWorkRemaining(int workRemaining) {
        setProgress(workRemaining);
    }

    public void subTask(String name) {
        updateMessage(name);
    }

    public void setTaskName(String name) {
        updateMessage(name);
    }

    public void done() {
        tick();
    }

    /**
     * Static accessors let the task classes in this package read private state when they run on
     * the UI thread.
     */
    static ProgressModel getProgressModel(ProgressDialog pd) {
        return pd.progressModel;
    }

    static Display getDisplay(ProgressDialog pd) {
        return pd.display;
    }

    static ProgressBar getDeterminateBar(ProgressDialog pd) {
        return pd.determinateBar;
    }

    static ProgressBar getIndeterminateBar(ProgressDialog pd) {
        return pd.indeterminateBar;
    }

    static StackLayout getStackLayout(ProgressDialog pd) {
        return pd.stackLayout;
    }

    static boolean readBarVisible(ProgressDialog pd) {
        return pd.barVisible;
    }
}
