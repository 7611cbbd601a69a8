/*
 * Flash player callback that waits for one FS command carrying an accepted value, then unregisters
 * itself, stores and reports the value, marks StartupTask done and wakes threads waiting on
 * StartupTask's lock. StartupTask.execute registers it, and StartupTask.waitForReady is the side
 * that gets woken.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.ma3.serviceclient.api.device.ui.flash.FlashPlayer;
import com.sonyericsson.cs.ma3.serviceclient.core.config.PreferenceStore;
import com.sonyericsson.cs.ma3.serviceclient.core.cache2.StatusReporter;
import lanrodex.FlashCallback;

final class DoneListener implements FlashCallback {

	final StartupTask owner;
	final FlashPlayer loader;
	private final static String[] strings;

	/*
	 * Decodes the XOR-encoded string table.
	 */
	static {
		// Each character is XORed with a key picked by its position modulo 5, so the key sequence
		// repeats every five characters.
		final String[] encoded = new String[] { "", "", "", "", "" };
		final String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				final int key;
				switch (pos % 5) {
				case 0:
					key = 107;
					break;
				case 1:
					key = 108;
					break;
				case 2:
					key = 84;
					break;
				case 3:
					key = 33;
					break;
				default:
					key = 3;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}
	
	DoneListener(final StartupTask startupTask, final FlashPlayer loader) {
		this.owner = startupTask;
		this.loader = loader;
	}

	/**
	 * Called on a flash player callback.
	 * 
	 * @param name
	 *            Event name
	 * @param value
	 *            new value
	 */
	@Override
	public void touchFSCommand(final String name, final String value) {
		StartupTask.getLoader().logDebug(strings[0] + name + "\t" + value);
		// Other commands are only logged, and the listener stays registered for later ones.
		if (!name.equals(strings[3])) {
			return;
		}
		// A value matching this entry, ignoring case, is skipped, so the wait goes on.
		if (value.equalsIgnoreCase(strings[2])) {
			return;
		}
		loader.removeCallback(this);
		PreferenceStore.getInstance().putString(strings[4], value);
		StatusReporter.getInstance().report(strings[1], "" + value);
		// Done is set before the notify, so a waiter that rechecks the flag after waking sees true
		// and leaves its loop.
		StartupTask.setDone(true);
		synchronized (StartupTask.getLock()) {
			StartupTask.getLock().notifyAll();
		}
	}
}
