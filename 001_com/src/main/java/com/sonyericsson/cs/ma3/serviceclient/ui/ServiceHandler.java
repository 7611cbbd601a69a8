/*
 * A process-wide SessionProvider that sends the client's session, dialog and window requests to
 * one shared TitleProvider session and to DialogManager. getInstance chooses the implementation
 * once, from the settings status: status 2 and 3 hand over to other providers' singletons, and any
 * other status builds a plain ServiceHandler. Requests of kind 9 are remembered on registration,
 * so that releasing a request of any other kind hands TitleProvider back to the kept one. Message
 * methods localize titles and format FormattedMessage values before showing dialogs.
 */
package com.sonyericsson.cs.ma3.serviceclient.ui;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.main.title.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.main.title.SessionProvider;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.main.title.SessionView;
import com.sonyericsson.cs.ma3.serviceclient.dialog.DialogManager;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.PasswordParams;
import com.sonyericsson.cs.ma3.serviceclient.core.ClientConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.dialog.ChoiceDialog;
import com.sonyericsson.cs.ma3.serviceclient.dialog.ProgressDialog;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import com.sonyericsson.cs.ma3.serviceclient.impl.desktop.gui.ui.compact.CompactServiceHandler;
import com.sonyericsson.cs.ma3.serviceclient.login.AuthDialogProvider;

public class ServiceHandler implements SessionProvider {
	/**
	 * Cached by getInstance and never reset, so the status is consulted only on the first call.
	 */
	protected static ServiceHandler instance = null;
	/**
	 * Last registered request of kind 9; null until one is registered.
	 */
	private CoreRequest currentRequest = null;
	/**
	 * Five slots: slot 4 is both a config key and a localizer key for the title, and slots 0 to 3
	 * are used by the about dialog.
	 */
	private static final String[] STRINGS;
	
	// Decodes the obfuscated string table one character at a time.
	static {
		String[] result = new String[5];
		String[] target = result;
		int index = 0;
		String encoded = "";
		int state = -1;
		// Same state chain as in BaseWindow with five slots: state 3 stores slot 4 and publishes
		// the array.
		decode: while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int remaining = length;
			char[] buffer = chars;
			int phase;
			phase = 1;
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 1;
								break;
							case 1:
								key = 14;
								break;
							case 2:
								key = 15;
								break;
							case 3:
								key = 3;
								break;
							default:
								key = 125;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (remaining != 0) {
							break;
						}
						work = buffer;
						at = remaining;
					}
					phase = 1;
					continue;
				}
				if (remaining <= pos) {
					String value = new String(buffer).intern();
					switch (current) {
						case 0:
							target[index] = value;
							target = result;
							index = 2;
							encoded = "";
							state = 1;
							continue decode;
						case 1:
							target[index] = value;
							target = result;
							index = 3;
							encoded = "";
							state = 2;
							continue decode;
						case 2:
							target[index] = value;
							target = result;
							index = 4;
							encoded = "";
							state = 3;
							continue decode;
						case 3:
							target[index] = value;
							STRINGS = result;
							break decode;
						default:
							target[index] = value;
							target = result;
							index = 1;
							encoded = "";
							state = 0;
							continue decode;
					}
				}
				phase = 0;
			}
		}
	}
	
	protected ServiceHandler() {
	}
	
	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized ServiceHandler getInstance() {
		if (instance == null) {
			switch (ClientWindow.getInstance().getContext().getSettings().getStatus()) {
				case 2:
					instance = CompactServiceHandler.getInstance();
					break;
				case 3:
					instance = AuthDialogProvider.getInstance2();
					break;
				default:
					instance = new ServiceHandler();
			}
		}
		
		return instance;
	}
	
	@Override
	public boolean isPersistent() {
		return true;
	}
	
	@Override
	public int getMaxSessions(String version) {
		return 1;
	}
	
	@Override
	public String getTitle() {
		ClientConfig config = ClientWindow.getInstance().getContext().getSettings().getConfig();
		String version = ClientWindow.getInstance().getLocalizer().getString(STRINGS[4]);
		
		// A config value under STRINGS[4] overrides the localized default for the same key.
		return config.getValue(1, STRINGS[4], version);
	}
	
	@Override
	public Object getDialogManager() {
		return DialogManager.getInstance();
	}
	
	@Override
	public void showClient() {
		ClientWindow.getInstance().getContext().showWindow();
	}
	
	@Override
	public void hideClient() {
		ClientWindow.getInstance().getFrame().setVisible(false);
	}
	
	@Override
	public ClientSession getSession(CoreRequest request) {
		// Ignores the request; every request maps to the same session.
		return TitleProvider.getInstance();
	}
	
	@Override
	public ClientSession[] getSessions() {
		// A new one-element array on each call, holding the shared session.
		ClientSession[] sessions = new ClientSession[1];
		sessions[0] = TitleProvider.getInstance();
		
		return sessions;
	}
	
	@Override
	public PasswordParams promptCredentials(String realm, String url) {
		// Returns null for every realm and URL; no dialog is shown.
		return null;
	}
	
	@Override
	public void registerCore(CoreRequest request) {
		// Every request becomes TitleProvider's current one, but only kind 9 is kept for later.
		if (request.getKind() == 9) {
			currentRequest = request;
		}
		
		TitleProvider.getInstance().setRequest(request);
	}
	
	@Override
	public void releaseCore(CoreRequest request) {
		// Releasing a kind-9 request leaves TitleProvider unchanged. For example, register A (kind
		// 9), then B (kind 5), then release B: TitleProvider is back on A. If no kind-9 request
		// was ever registered, null is set.
		if (request.getKind() != 9) {
			TitleProvider.getInstance().setRequest(currentRequest);
		}
	}
	
	@Override
	public void removeSession(String username) {
	}
	
	public void bindSession(String title, FormattedMessage message) {
		Localizer localizer = ClientWindow.getInstance().getLocalizer();
		
		// The title is shown as given, while the other message methods below treat it as a
		// localizer key.
		DialogManager.getInstance().showMessageTitled(title, localizer.format(message));
	}
	
	public void linkSessions(FormattedMessage onlineMessage, FormattedMessage channelMessage) {
	}
	
	public void unbindSession(String title, FormattedMessage message) {
		Localizer localizer = ClientWindow.getInstance().getLocalizer();
		
		DialogManager.getInstance().showInfoTitled(localizer.getString(title), localizer.format(message));
	}
	
	public void updateSession(String title, FormattedMessage message, int priority) {
		Localizer localizer = ClientWindow.getInstance().getLocalizer();
		
		// The priority is forwarded unchanged to choose the dialog type.
		DialogManager.getInstance().showTypedDialog(localizer.getString(title),
				localizer.format(message),
				priority);
	}
	
	public int getSessionState(String question, FormattedMessage message) {
		int result = 0;
		
		Localizer localizer = ClientWindow.getInstance().getLocalizer();
		
		// Returns whatever askConfirm yields; the initial 0 is always overwritten.
		result = DialogManager.getInstance().askConfirm(localizer.getString(question),
				localizer.format(message));
		
		return result;
	}
	
	@Override
	public SessionView createView(int min, int max) {
		// A progress view owned by the main frame, covering the range min to max.
		return ProgressDialog.create(ClientWindow.getInstance().getFrame(), min, max);
	}
	
	@Override
	public void showAboutDialog() {
		// Read before the modal dialog opens. After it closes, controlFlag is set to the inverse
		// of that value only when Log.debugMode is on, which arms the debug toggle in
		// BaseWindow.initLayout.
		boolean flag = BaseWindow.controlFlag;
		Localizer localizer = ClientWindow.getInstance().getLocalizer();
		ChoiceDialog dialog = ChoiceDialog.create(ClientWindow.getInstance().getFrame());
		
		dialog.setTitle(localizer.getString(STRINGS[3]));
		dialog.setIcon(ClientWindow.loadIcon(STRINGS[0]));
		dialog.setIconPath(localizer.getString(STRINGS[2]));
		
		String ok = localizer.getString(STRINGS[1]);
		dialog.setButtons(new String[] {ok});
		dialog.setDefaultButton(ok);
		dialog.setMode(500);
		dialog.setLevel(420);
		
		DialogManager.getInstance().showModal(dialog);
		if (Log.debugMode) {
			BaseWindow.controlFlag = !flag;
		}
	}
}
