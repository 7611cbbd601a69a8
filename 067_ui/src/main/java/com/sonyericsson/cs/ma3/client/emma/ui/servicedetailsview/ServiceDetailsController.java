/*
 * Receives service progress through ServiceProgressListener, ProgressMonitor and LegacyResult
 * calls and turns it into changes on a shared ProgressModel. Those changes are published through
 * the ModelUpdateHandler, and some are also pushed straight to the ProgressPanel and the group's
 * first button. Most progress calls pass through resetActivity, which stamps the time and leaves
 * any busy state. A DelayedRefreshTask started by startWorker watches for quiet periods: it
 * enables the model after enough silence, then ticks it each period until activity returns. UI
 * updates use syncExec, so the calling thread blocks until they run on the display thread.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ProgressModel;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdateHandler;
import com.sonyericsson.cs.ma3.serviceclient.engine.callback.LegacyResult;
import com.sonyericsson.cs.ma3.serviceclient.service.progress.ServiceProgressListener;

import org.eclipse.swt.widgets.Button;

/**
 * Converts calls from ServiceClient events to progressModel updates via
 * ModelUpdateHandler. Listens to client completion.
 */

public class ServiceDetailsController implements ServiceProgressListener, ProgressMonitor,
        ModelCompletionListener, LegacyResult {

    /**
     * buttons may be null, and EnableButtonTask checks for that. The initial zero-sleep task is
     * never started; it exists so that startWorker can always stop the previous task.
     */
    ServiceDetailsController(final ProgressModel model, final ProgressPanel view,
            final ButtonGroupComposite buttons) {
        this.model = model;
        this.view = view;
        updateHandler = ModelHandler.getInstance().getUpdateHandler();
        delayedRefreshTask = new DelayedRefreshTask(0);
        running = false;
        progressOffset = 0;
        buttonGroup = buttons;
    }

    public void resetProgress() {
        resetActivity();
        // Fills the bar by setting current to total, then clears the label.
        model.setCurrent(model.getTotal());
        model.setLabel(""); //$NON-NLS-1$
        notifyModelUpdated();
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isDone() {
        return done;
    }

    void refreshView() {
        // Skipped once the panel is disposed.
        if (!view.getComposite().isDisposed()) {
            view.getComposite().getDisplay().syncExec(new EnableButtonTask());
        }
    }

    public void setStoppedFlag(final boolean stopped) {
        // Refreshes the button only when the flag actually changes.
        if (stopped != this.stopped) {
            this.stopped = stopped;
            refreshView();
        }
    }

    public void setProgressOffset(final int progressOffset) {
        this.progressOffset = progressOffset;
    }

    public void setDone(final boolean done) {
        this.done = done;
    }

    public void setLabel(final String label) {
        resetActivity();
        model.setLabel(label);
        refreshLabels();
    }

    public void setHint(final String string) {
    }

    /**
     * The sum sets the total, not the current count. With progressOffset 20 and a sum of 100, the
     * total becomes 120, so the extra 20 percent stays unfilled. When IS_EXPERIMENTAL is non-zero,
     * the plain sum overwrites that value. With an offset of zero or less, the total is simply the
     * sum.
     */
    public void addProgress(final int progress) {
        resetActivity();
        final int current = model.getCurrent() + progress;
        if (progressOffset > 0) {
            final float sum = 1f + progressOffset / 100.f;
            model.setTotal((int) (sum * current));
            if (ServiceDetailsForm.IS_EXPERIMENTAL != 0) {
                model.setTotal(current);
            }
        } else {
            model.setTotal(current);
        }
        model.setEnabled(false);
        refreshLabels();
    }

    public void addProgressLabel(final String label) {
        setLabel(label);
    }

    public void addProgress(final long progress) {
        // Treats the argument as an absolute value: subtracting current makes the int overload
        // compute exactly progress. The cast truncates values outside the int range.
        addProgress((int) progress - model.getCurrent());
    }

    public void updateLabel(final String label) {
        setLabel(label);
    }

    public void applyCount(final int count) {
        // update is computed before the visibility branch, so it compares against the count the
        // model had before this call.
        final boolean update = model.getCurrent() != count;
        // On the first call while hidden, the model becomes visible with this count and the method
        // returns, unless IS_EXPERIMENTAL is non-zero.
        if (!model.isVisible()) {
            resetActivity();
            model.setVisible(true);
            model.setCurrent(count);
            notifyModelUpdated();
            if (ServiceDetailsForm.IS_EXPERIMENTAL == 0) {
                return;
            }
        }
        if (update) {
            if (model.setCurrent(count)) {
                resetActivity();
                // With an offset of 20, the finalizing label appears at 80 percent, and only if no
                // label is set.
                if (model.getPercent() >= 100 - progressOffset
                        && model.getLabel().isEmpty()) {
                    model.setLabel(Messages.ServiceDetailsProgress_Finalizing);
                }
                notifyModelUpdated();
            }
        }
    }

    public void reset() {
        resetActivity();
        showWaiting();
        model.setLabel(""); //$NON-NLS-1$
        model.setCurrent(0);
        model.setTotal(0);
        notifyModelUpdated();
    }

    public void cancel() {
        resetProgress();
    }

    public int getCount() {
        return model.getCurrent();
    }

    void showWaiting() {
        // The button task runs before visible is set, so it sees the previous visibility.
        refreshView();
        model.setVisible(true);
    }

    public void stop() {
        // Stops only the current refresh task; the model is hidden afterwards.
        delayedRefreshTask.stop();
        model.setVisible(false);
        notifyModelUpdated();
    }

    @Override
    public void onCompleted() {
        refreshView();
    }

    private void notifyModelUpdated() {
        updateHandler.notifyUpdated(model);
    }

    protected void refreshLabels() {
        if (!view.getComposite().isDisposed()) {
            view.getComposite().getDisplay().syncExec(new ReloadTask());
        }
    }

    public void startWorker(final int sleepTime) {
        resetActivity();
        delayedRefreshTask.stop();
        // The previous task's loop exits after its current sleep. With a sleepTime of zero or
        // less, no thread starts and the new task stays idle. The thread is a daemon, so it does
        // not keep the JVM alive.
        delayedRefreshTask = new DelayedRefreshTask(sleepTime);
        if (sleepTime > 0) {
            final Thread thread = new Thread(delayedRefreshTask, threadName);
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void resetActivity() {
        lastActivity = System.currentTimeMillis();
        if (running) {
            // Uses the same lock as the worker loop, so the enabled state and the running flag
            // change together.
            synchronized (model) {
                model.setEnabled(false);
                running = false;
            }
            notifyModelUpdated();
        }
    }

    @Override
    public void setStopped(final boolean enabled) {
        resetActivity();
        model.setEnabled(enabled);
        if (enabled) {
            showWaiting();
        }
        notifyModelUpdated();
    }

    public void update(final String label, final int count, final boolean stopped) {
        setLabel(label);
        // Adds count to the total through addProgress, not to the current value.
        addProgress(count);
        setStoppedFlag(stopped);
    }

    public void accumulate(final int count) {
        accumulated += count;
        // With threshold at its default of 0, any positive running sum is applied at once, while
        // zero or negative sums keep accumulating.
        if (accumulated > threshold) {
            applyCount(model.getCurrent() + accumulated);
            accumulated = 0;
        }
    }

    public void accumulate(final long count) {
        accumulate((int) count);
    }

    // The engine reports a running service's progress through ProgressMonitor: each call is one of the steps above.

    @Override
    public void beginTask(final String name, final int totalWork, final boolean canCancel) {
        reset();
        setLabel(name);
        // When totalWork equals UNKNOWN, the total stays at the zero set by reset.
        if (totalWork != UNKNOWN) {
            setWorkRemaining(totalWork);
        }
        setCancelable(canCancel);
    }

    @Override
    public void worked(final int work) {
        applyCount(getCount() + work);
    }

    @Override
    public int getTotalWorked() {
        return getCount();
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void setCanceled(final boolean canceled) {
        this.canceled = canceled;
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public void setCancelable(final boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void setWorkRemaining(final int workRemaining) {
        // Adds workRemaining to the total rather than setting it.
        addProgress(workRemaining);
    }

    @Override
    public void subTask(final String name) {
        updateLabel(name);
    }

    @Override
    public void setTaskName(final String name) {
        setLabel(name);
    }

    @Override
    public void done() {
        // done is set before the refresh, so the button task sees it.
        setDone(true);
        refreshView();
    }

    /**
     * Example with sleepTime 1000: after a sleep, activity 300 ms ago (under 500) skips this
     * round, while 600 ms ago enables the model. Interrupts are ignored, and a skipped round sends
     * no notification.
     */
    private class DelayedRefreshTask implements Runnable {
        private boolean stop;

        private int sleepTime;

        protected DelayedRefreshTask(final int sleepTime) {
            this.sleepTime = sleepTime;
        }

        @Override
        public void run() {
            while (true) {
                if (stop) {
                    return;
                }
                try {
                    Thread.sleep(sleepTime);
                } catch (final InterruptedException e) {
                    // ignore
                }
                synchronized (model) {
                    if (stop) {
                        return;
                    }
                    if (!running) {
                        if (System.currentTimeMillis() - lastActivity < sleepTime / 2) {
                            continue;
                        }
                        model.setEnabled(true);
                        running = true;
                    } else {
                        model.onTick();
                    }
                }
                notifyModelUpdated();
            }
        }

        protected void stop() {
            stop = true;
        }
    }

    /**
     * Takes the group's first button on each run and keeps it in a field, so the last button found
     * is still used if the group later empties. The button reads OK and is enabled only when
     * stopped, not done, and the model is hidden.
     */
    private class EnableButtonTask implements Runnable {
        @Override
        public void run() {
            if(buttonGroup!=null && ButtonGroupComposite.getButtons(buttonGroup)!=null
                    && !ButtonGroupComposite.getButtons(buttonGroup).isEmpty()){
              button = ButtonGroupComposite.getButtons(buttonGroup).get(0);  
            }
            if (button != null) {
                if (stopped && !(done || model.isVisible())) {
                    button.setText(Messages.ServiceDetailsForm_Ok);
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
            }
        }
    }

    private class ReloadTask implements Runnable {
        @Override
        public void run() {
            view.getLabel().setText(model.getLabel());
            view.getProgressBar().setMinimum(0);
            // The bar runs from 0 to the model total, with the selection at the current count.
            view.getProgressBar().setMaximum(model.getTotal());
            view.getProgressBar().setSelection(model.getCurrent());
        }
    }

    /**
     * Reverses the XOR masking applied to the stored string constant.
     */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            final int key;
            switch (n % 5) {
            case 0:
                key = 97;
                break;
            case 1:
                key = 102;
                break;
            case 2:
                key = 118;
                break;
            case 3:
                key = 111;
                break;
            default:
                key = 110;
                break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    private ProgressModel model;

    private ProgressPanel view;

    private ModelUpdateHandler updateHandler;

    private DelayedRefreshTask delayedRefreshTask;

    private long lastActivity;

    private boolean running;

    private int progressOffset;

    private boolean stopped;

    private boolean done;

    private boolean canceled;

    private boolean cancelable;

    private int accumulated;

    private ButtonGroupComposite buttonGroup;

    private Button button;

    private int threshold;

    /**
     * Name given to each worker thread that startWorker starts.
     */
    private static final String threadName = decode("");
}
