package com.sonyericsson.cs.ma3.client.emma.ui;

import com.sonyericsson.cs.ma3.serviceclient.core.settings.ServerSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Update the window title to include the name of the server we're connected to.
 */
public class TitleUpdater implements PropertyChangeListener {
	ReentrantLock lock = new ReentrantLock(true);
	/**
	 * Set to true when we're connected, so that we know we can talk to
	 * the server.
	 */
	private boolean connected;
	/**
	 * The server name
	 */
	private String serverName;
	private static final String[] STRINGS;

	// Decodes the string constants of this class.
	static {
		final String[] decoded = new String[2];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int next = -1;
		outer: while (true) {
			final int state = next;
			final char[] chars = encoded.toCharArray();
			final int length = chars.length;
			int position = 0;
			int limit = length;
			final char[] buffer = chars;
			int pass;
			pass = 1;
			while (true) {
				if (pass == 0) {
					char[] current = buffer;
					int offset = position;
					while (true) {
						final char value = current[offset];
						int key;
						switch (position % 5) {
							case 0:
								key = 110;
								break;
							case 1:
								key = 38;
								break;
							case 2:
								key = 45;
								break;
							case 3:
								key = 94;
								break;
							default:
								key = 58;
								break;
						}
						current[offset] = (char) (value ^ key);
						position++;
						if (limit != 0) {
							break;
						}
						current = buffer;
						offset = limit;
					}
					pass = 1;
					continue;
				}
				if (limit <= position) {
					final String text = new String(buffer).intern();
					switch (state) {
						case 0:
							target[index] = text;
							STRINGS = decoded;
							break outer;
						default:
							target[index] = text;
							target = decoded;
							index = 1;
							encoded = "";
							next = 0;
							continue outer;
					}
				}
				pass = 0;
			}
		}
	}

	/**
	 * Schedule an update of the window title.
	 */
	void scheduleUpdate() {
        new Thread(new TitleRefreshTask(this), STRINGS[0]).start();
	}

	/**
	 * Get the name of the server.
	 * @return the server name.
	 */
	String readServerName() {
		final ServerSettings preferences = ServerSettings.getInstance();
		final String serverName = preferences.getServerName();
		return serverName;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		if (event.getPropertyName().equals(STRINGS[1])) {
			this.connected = (boolean) event.getNewValue();
			scheduleUpdate();
		}
	}

	/**
	 * Set whether we're connected to the server.
	 * @param connected true if connected.
	 */
	public void setConnected(final boolean connected) {
		this.connected = connected;
		scheduleUpdate();
	}

	/**
	 * Set the title of the workbench window.
	 */
	void updateTitle() {
		if (PlatformUI.isWorkbenchRunning()) {
			final IWorkbench workbench = PlatformUI.getWorkbench();
			final Display display = workbench.getDisplay();
			final TitleUpdateTask titleUpdator = new TitleUpdateTask(this, workbench);
			display.syncExec(titleUpdator);
		}
	}

	static boolean isConnected(final TitleUpdater updater) {
		return updater.connected;
	}

	static void setServerName(final TitleUpdater updater, final String serverName) {
		updater.serverName = serverName;
	}

	static String getServerName(final TitleUpdater updater) {
		return updater.serverName;
	}
}
