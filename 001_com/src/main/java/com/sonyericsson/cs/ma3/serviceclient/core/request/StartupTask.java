/*
 * Startup step that waits for sync, opens a startup file on the device, passes it a stored
 * preference, and then blocks until a DoneListener on the flash player signals completion. The
 * done flag and the lock are static and shared with DoneListener. Once done is set, later execute
 * and waitForReady calls on any instance return at once, and one notifyAll releases every blocked
 * waiter. If the file is missing or unreadable, no listener is added, but execute still waits.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.serviceclient.api.FileOperations;
import com.sonyericsson.cs.ma3.serviceclient.api.device.ui.flash.FlashPlayer;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.config.PreferenceStore;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientController;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.SessionException;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.SyncClient;

import java.io.File;

public class StartupTask extends Task {
	private static Logger2 logger = Log.getDefaultLogger();
	private static Object lock = new Object();
	/**
	 * The field is volatile so that the unsynchronized checks in execute and waitForReady see a
	 * write made by the listener's thread.
	 */
	private static volatile boolean done = false;

	private final String filePath;
	private static final String[] strings;

	/*
	 * Decodes the XOR-encoded string table.
	 */
	static {
		final String[] encoded = new String[] { "", "", "", "" };
		final String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				final int key;
				switch (pos % 5) {
				case 0:
					key = 87;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 115;
					break;
				case 3:
					key = 95;
					break;
				default:
					key = 33;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}

	public StartupTask(final RequestProcessor requestProcessor) {
		super(requestProcessor);
		filePath = strings[0];
	}

	@Override
	public void execute() {
		// The next state is set before the done check, so it applies even on the early return.
		context.setNextState(3);
		if (!done) {
			try {
				SyncClient.waitForSync();
			} catch (final SessionException se) {
				// A sync failure is passed to the controller, and execution then carries on to
				// open the file.
				ClientController.getInstance().handleError(se);
			}
		} else {
			return;
		}
		final File file = new File(filePath);
		if (file.exists() && file.canRead()) {
			final FlashPlayer loader = FlashPlayer.getInstance();

			final FileOperations op = ServiceClientManager.getSession().getFileOperations(context.getDevice());
			op.open(file, true);

			// The value comes from the preference store, with strings[2] as the default when
			// nothing is stored.
			op.setProperty(strings[1],
					PreferenceStore.getInstance().getString(strings[3], strings[2]));
			loader.addCallback(new DoneListener(this, loader));
		}
		// This blocks the caller until DoneListener sets done and notifies the lock.
		waitForReady();
	}

	/**
	 * Waits until the startup listener signals completion.
	 */
	public static void waitForReady() {
		if (done) {
			return;
		}
		synchronized (lock) {
			try {
				// The flag is rechecked after each wakeup, so spurious wakeups don't end the wait.
				// An interrupt leaves the loop even while done is still false.
				while (!done) {
					lock.wait();
				}
			} catch (InterruptedException e) {
				// Ignore
			}
		}
	}

	static Logger2 getLoader() {
		return logger;
	}

	/**
	 * Returns the value just written, which is the argument.
	 */
	static boolean setDone(final boolean done) {
		StartupTask.done = done;
		return StartupTask.done;
	}

	static Object getLock() {
		return lock;
	}
}
