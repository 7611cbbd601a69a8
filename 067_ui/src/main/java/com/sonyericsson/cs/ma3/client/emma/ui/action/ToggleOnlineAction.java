/*
 * A checkable action whose check mark means working offline mirrors the server connection state,
 * read in the constructor and updated by property change events. On run it goes offline or online
 * by running GoOfflineOperation or GoOnlineOperation inside a ProgressDialog. Either operation's
 * failure is shown in an error dialog and logged with a STRINGS entry as prefix. The public static
 * busy flag and ColoredDialog.counter are shared with other classes and decide which branches run
 * and whether goOnline flips busy.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.action;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.ErrorCode;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.ServerConnectionState;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ProgressDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelUtil;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.ServiceSession;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * An action which takes the client offline and online.
 *
 */
public class ToggleOnlineAction extends Action implements PropertyChangeListener {
	/**
	 * Assigned only in the last step of the static initializer, after the final STRINGS entry is
	 * stored.
	 */
	private static Logger logger;
	private ServerConnectionState onlineState;
	/**
	 * Last known connection state; the check mark is kept at !online.
	 */
	private boolean online;
	/**
	 * Read once at entry by run and goOnline, and possibly flipped by goOnline.
	 */
	public static boolean busy;
	private static final String[] STRINGS;

	// Decodes the string constants of this class, then creates the logger.
	static {
		// Entries are stored in the order index 0, 1, 2 (state -1, 0, 1), and the logger is
		// created only after index 2.
		final String[] decoded = new String[3];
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
								key = 4;
								break;
							case 1:
								key = 62;
								break;
							case 2:
								key = 90;
								break;
							case 3:
								key = 99;
								break;
							default:
								key = 123;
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
							target = decoded;
							index = 2;
							encoded = "";
							next = 1;
							continue outer;
						case 1:
							target[index] = text;
							STRINGS = decoded;
							logger = LoggerFactory.getLogger();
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
	 * Create a new toggle online action.
	 * @param onlineState is the remote connection state that we can refer to.
	 */
	public ToggleOnlineAction(final ServerConnectionState onlineState) {
		super(Messages.ToggleOnlineAction_WorkOffline);
		this.onlineState = onlineState;
		// Reads the state once so the initial check mark is correct before any property event
		// arrives.
		this.online = this.onlineState.isConnected();
		setChecked(!this.online);
	}

	@Override
	public void run() {
		final boolean toggle = ToggleOnlineAction.busy;
		super.run();

		// Resets the check mark to !online, so it follows the connection state rather than the
		// click; propertyChange updates it after a successful switch.
		setChecked(!this.online);
		// A connector still in execution state makes going offline trigger a warning.
		final boolean hasInExecution = ModelUtil.anyInExecutionState(ModelHandler.getInstance().getConnectorList());
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		final Shell shell = window.getShell();

		// Online with busy false: a warning ends the run if something is executing, otherwise
		// goOffline runs and the method returns. Online with busy true: after any warning, counter
		// is incremented (only when executing), then both goOffline and goOnline run. Offline:
		// only goOnline runs.
		if (this.online) {
			if (hasInExecution) {
				EmmaMessageDialog.openWarning(shell,
	                Messages.ToggleOnlineAction_CantGoOffline,
	                Messages.ToggleOnlineAction_CantGoOfflineMessage);
				if (!toggle) {
					return;
				}
				ColoredDialog.counter++;
			}
			goOffline(shell);
			if (!toggle) {
				return;
			}
		}
		goOnline(shell);
	}

	void goOnline(final Shell shell) {
		final boolean toggle = ToggleOnlineAction.busy;

		// The session is passed to GoOnlineOperation, which connects inside the progress dialog.
		final ServiceSession session = UiController.getInstance().getSink();
		final ProgressDialog dialog = new ProgressDialog(shell, Messages.ToggleOnlineAction_ChangingOnlineStatus,
			Messages.ToggleOnlineAction_GoingOnline);
		try {
			dialog.runTask(new GoOnlineOperation(this, session));
		} catch (final InvocationTargetException e) {
			EmmaMessageDialog.openError(shell, Messages.ToggleOnlineAction_ErrorSwitchingStatus,
                Messages.ToggleOnlineAction_FailedToGoOnline);
			// The log message is STRINGS[2] followed by the cause message.
			logger.error(ErrorCode.EC_B1_026, STRINGS[2] + e.getMessage(), e);
		}
		// Once counter is nonzero, each goOnline call sets busy to the inverse of its value at
		// entry, even when connecting failed; for example, false at entry becomes true.
		if (ColoredDialog.counter != 0) {
			ToggleOnlineAction.busy = !toggle;
		}
	}

	void goOffline(final Shell shell) {
		final ProgressDialog dialog = new ProgressDialog(shell, Messages.ToggleOnlineAction_ChangingOnlineStatus,
			Messages.ToggleOnlineAction_GoingOffline);
		try {
			dialog.runTask(new GoOfflineOperation(this));
		} catch (final InvocationTargetException e) {
			EmmaMessageDialog.openError(shell, Messages.ToggleOnlineAction_ErrorSwitchingStatus,
                Messages.ToggleOnlineAction_FailedToGoOffline);
			// The log message is STRINGS[1] followed by the cause message.
			logger.error(ErrorCode.EC_B1_003, STRINGS[1] + e.getMessage(), e);
		}
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		// Only the property named by STRINGS[0] updates online; its new value is cast and unboxed,
		// so a null or non-Boolean value throws.
		if (event.getPropertyName().equals(STRINGS[0])) {
			this.online = (boolean) event.getNewValue();
			setChecked(!this.online);
		}
	}

	/**
	 * Static accessor that GoOnlineOperation and GoOfflineOperation use to reach the private
	 * connection state.
	 */
	static ServerConnectionState getState(final ToggleOnlineAction action) {
		return action.onlineState;
	}
}
