/*
 * Receives transfer callbacks as a ProgressListener and keeps byte counts, a percentage and a
 * localized message under its own monitor. Callbacks call notifyAll only when something worth
 * reporting changes. The run loop holds the same monitor, waits up to four seconds at a time, then
 * pushes the current message and percent to every registered StatusListener. The loop ends when
 * progressFinished sets cancelled, when onFailure sets finished, or when the thread interrupts
 * itself after all listeners are gone. A Localizer chosen from the client config at construction
 * translates message codes.
 */
package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.connection.ConnectionManagerProvider;
import com.sonyericsson.cs.ma3.serviceclient.connection.WorkerManager;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;
import com.sonyericsson.cs.ma3.serviceclient.core.ClientConfig;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Tracks transfer progress and periodically reports the current message and
 * percentage to the registered listeners.
 */
public class TransferProgressThread extends Thread implements ProgressListener {

    private static final Logger2 log = Log.getDefaultLogger();

    /**
     * Guarded by this object's monitor; the run loop iterates over this list while holding the
     * monitor.
     */
    private ArrayList<StatusListener> registeredListeners;
    private long bytesDone;
    private long totalBytes;
    private String message;
    private String detail;
    private boolean cancelled;
    private boolean finished;
    /**
     * Recomputed only when totalBytes is non-zero, so it stays at its last value until a maximum
     * is set.
     */
    private int percent;
    private String componentName;
    private Localizer localizer;

    private static final String[] strings;

    static {
        // Encoded texts, in index order
        String[] encoded = { "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Instantiates a new transfer progress thread.
     * 
     * @param componentName
     *            the component name
     */
    public TransferProgressThread(String componentName) {
        // The constructor calls progressSucceeded to zero the counters and set the message and
        // detail to empty strings, rather than setting them here.
        setName(strings[2]);
        this.registeredListeners = new ArrayList<StatusListener>();
        this.progressSucceeded();
        this.cancelled = false;
        this.finished = false;
        this.componentName = componentName;
        ClientConfig config =
                ConnectionManagerProvider.getInstance().getConnectionManager().getRegistry().getConfig();
        // The Localizer is picked by joining a fixed prefix with a config value, so the client
        // config must be reachable when this object is built.
        localizer = Localizer.getInstance(strings[4] + config.getValue(1, strings[3]));
    }

    @Override
    public void run() {
        // The monitor is held for the whole loop; wait releases it, which lets the synchronized
        // callbacks update state and call notifyAll meanwhile.
        synchronized (this) {
            try {
                while (!cancelled) {
                    if (finished) {
                        break;
                    }
                    // Wait up to 4 sec to allow multiple events, then let loose
                    wait(4 * 1000);

                    if (registeredListeners.size() == 0) {
                        if (null == componentName) {
                            continue;
                        }
                        // Nobody is listening any more, so end this thread on the next wait
                        interrupt();
                        continue;
                    }
                    for (StatusListener listener : registeredListeners) {
                        // The message may still be an empty string if no status has arrived since
                        // the last reset.
                        listener.reportStatus(message, percent);
                    }
                }
            } catch (InterruptedException e) {
                // This catch is the normal exit path after a self-interrupt, not only an error
                // case.
                log.logVerbose(IdConstants.PROGRESS_THREAD_INTERRUPTED, strings[1] + componentName, e);
            }
        }
        log.logDebug(strings[0] + componentName);
    }

    /**
     * Add a progress listener to a thread
     * 
     * @param listener
     *            The progress listener.
     */
    public synchronized void addListener(StatusListener listener) {
        // A null listener is silently ignored.
        if (null != listener) {
            registeredListeners.add(listener);
        }
    }

    /**
     * Remove a progress listener from a thread.
     * 
     * @param listener
     *            The progress listener.
     */
    public synchronized void removeListener(StatusListener listener) {
        if (null != listener) {
            registeredListeners.remove(registeredListeners.indexOf(listener));
        }
    }

    /**
     * Returns false when totalBytes is 0, which leaves percent unchanged and sends no
     * notification.
     */
    private boolean hasPercentChanged() {
        boolean percentChanged = false;
        if (0 != totalBytes) {
            int oldPercent = percent;
            // Float division avoids integer truncation to 0. For example, 50 of 200 bytes gives
            // 0.25, times 100 is 25.
            percent =
                    new Float(100 * (bytesDone / (float) totalBytes)).intValue();
            percentChanged = (percent != oldPercent);
        }
        return percentChanged;
    }

    @Override
    public synchronized void setTransferredBytes(long bytesToAdd) {
        log.logVerbose(strings[6] + bytesToAdd);
        // Progress accumulates here, while setProgress overwrites it with an absolute value.
        bytesDone += bytesToAdd;
        if (!hasPercentChanged()) {
            return;
        }
        notifyAll();
    }

    @Override
    public synchronized void progressSucceeded() {
        // Resets counters and texts but not the cancelled or finished flags, so calling this does
        // not restart a loop that has already ended.
        bytesDone = 0;
        totalBytes = 0;
        message = "";
        detail = "";
        percent = 0;
    }

    @Override
    public synchronized void showStatusMessage(FormattedMessage msg) {
        setMessage(msg.getMessage(), msg.getArgs());
        notifyAll();
    }

    @Override
    public synchronized void progressFinished() {
        // The worker is stopped by component name before the loop is released; setting cancelled
        // makes the loop exit on its next check after it wakes.
        WorkerManager.getInstance().stopWorker(componentName);
        cancelled = true;
        notifyAll();
    }

    @Override
    public void progressUpdated() {
        // ignored
    }

    public synchronized void onFailure(FormattedMessage msg) {
        if (msg != null) {
            setMessage(msg.getMessage(), msg.getArgs());
        }
        // Unlike progressFinished, this does not stop the worker. A null message keeps the
        // previous text for the final state.
        finished = true;
        notifyAll();
    }

    @Override
    public synchronized void setProgressMaximum(long bytes) {
        totalBytes = bytes;
    }

    @Override
    public synchronized void showDetailMessage(FormattedMessage msg) {
        setMessage(msg.getMessage(), msg.getArgs());
        notifyAll();
    }

    @Override
    public synchronized void setProgress(int bytes) {
        // Absolute values above the maximum are dropped. Since totalBytes starts at 0, any
        // positive value is ignored until setProgressMaximum is called.
        if (totalBytes < bytes) {
            log.logVerbose(IdConstants.BYTES_DONE_EXCEEDS_TOTAL, strings[5]);
            return;
        }

        bytesDone = bytes;
        if (!hasPercentChanged()) {
            return;
        }
        notifyAll();
    }

    private void setMessage(String msgCode, Object[] msgParams) {
        String m = "";
        // A null or empty argument array gives the plain localized text; only a non-empty array
        // goes through MessageFormat to fill the placeholders.
        if (msgParams == null) {
            m = localizer.getString(msgCode);
        } else if (msgParams.length > 0) {
            m = MessageFormat.format(localizer.getString(msgCode), msgParams);
        } else {
            m = localizer.getString(msgCode);
        }
        // Callers hold the monitor, so this write is seen by the run loop after it wakes.
        message = m;
    }

    @Override
    public synchronized void showInfoMessage(FormattedMessage msg) {
        // Nothing for now..
    }

    /**
     * Gets the message.
     * 
     * @return the message
     */
    public synchronized String getMessage() {
        return message;
    }

    /**
     * Gets the bytes done.
     * 
     * @return the bytes done
     */
    public synchronized long getBytesDone() {
        return bytesDone;
    }

    /**
     * Gets the total bytes.
     * 
     * @return the total bytes
     */
    public synchronized long getTotalBytes() {
        return totalBytes;
    }

    /**
     * Gets the detail.
     * 
     * @return the detail
     */
    public synchronized String getDetail() {
        return detail;
    }

    /**
     * Gets the percent.
     * 
     * @return the percent
     */
    public synchronized int getPercent() {
        return percent;
    }

    /**
     * Checks if is cancelled.
     * 
     * @return true, if is cancelled
     */
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    /**
     * Checks if is finished.
     * 
     * @return true, if is finished
     */
    public synchronized boolean isFinished() {
        return finished;
    }

    @Override
    public void setIndeterminate(boolean silent) {
    }
}
