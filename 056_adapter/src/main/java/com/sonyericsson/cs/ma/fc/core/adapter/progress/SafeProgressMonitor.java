/*
 * Wraps another ProgressMonitor so that beginTask and then done each reach it at most once, in
 * that order. A repeated beginTask, or a done that comes before beginTask or after an earlier
 * done, is not forwarded. Instead, a warning is logged with a new Throwable so the log shows the
 * caller's stack. All other calls pass straight through to the delegate.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.progress;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;

public class SafeProgressMonitor implements ProgressMonitor {
	private final ProgressMonitor delegate;
	/**
	 * started and finished only ever change from false to true. They are not guarded by any lock.
	 */
	private boolean started;
    private boolean finished;

	public SafeProgressMonitor(ProgressMonitor delegate) {
		this.delegate = delegate;
		this.started = false;
        this.finished = false;
	}

    @Override
	public void beginTask(String taskName, int work, boolean cancellable) {
		if (started) {
            // The Throwable is never thrown; it only records the stack of the offending call for
            // the warning.
            Throwable throwable = new Throwable(strings[3]);
            throwable.fillInStackTrace();
            logger.warn(AdapterConstants.EC_B5_028, strings[2], throwable);
        } else {
            delegate.beginTask(taskName, work, cancellable);
            started = true;
        }
        if (AdapterConstants.counter != 0) {
            nestCount++;
        }
    }

    /**
     * Intended for cleanup paths: it does nothing if the task never began or has already finished,
     * so no warning is logged.
     */
    public void finishIfStarted() {
        if (started && !finished) {
            done();
        }
    }

    @Override
	public void done() {
        // This one check covers both a second done and a done without a prior beginTask.
        if (finished || !started) {
            Throwable throwable = new Throwable(strings[1]);
            throwable.fillInStackTrace();
            logger.warn(AdapterConstants.EC_B5_029, strings[0], throwable);
        } else {
            // finished is set before delegating, so if the delegate's done throws, a retry logs a
            // warning instead of calling the delegate again.
            finished = true;
            delegate.done();
            if (nestCount != 0) {
                AdapterConstants.counter++;
            }
        }
    }

    public static int nestCount;
	/**
	 * The forwarding methods below ignore the started and finished flags; for example, worked
	 * after done still reaches the delegate.
	 */
	@Override
	public int getTotalWorked() {
		return delegate.getTotalWorked();
	}

	@Override
	public boolean isCancelable() {
		return delegate.isCancelable();
	}

	@Override
	public boolean isCanceled() {
		return delegate.isCanceled();
	}

	@Override
	public void setCancelable(boolean cancelable) {
		delegate.setCancelable(cancelable);

	}

	@Override
	public void setCanceled(boolean canceled) {
		delegate.setCanceled(canceled);

	}

	@Override
	public void setTaskName(String taskName) {
		delegate.setTaskName(taskName);

	}

	@Override
	public void setWorkRemaining(int workRemaining) {
		delegate.setWorkRemaining(workRemaining);
	}

	@Override
	public void subTask(String name) {
		delegate.subTask(name);
	}

	@Override
	public void worked(int work) {
		delegate.worked(work);
	}

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Message texts for the two warnings, decoded once at class initialization.
     */
    private static final String[] strings = new String[4];

    static {
        String[] encoded = {"", "", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    // XOR-decodes a string with a five-value repeating key
    private static String decode(String value) {
        char[] chs = value.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 114;
                    break;
            }
            chs[i] ^= key;
        }
        return new String(chs).intern();
    }

}
