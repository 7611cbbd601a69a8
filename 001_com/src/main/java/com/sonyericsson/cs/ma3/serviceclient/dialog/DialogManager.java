/*
 * A singleton that implements the session and service-connection callbacks by opening Swing
 * dialogs and returning what the user entered. Several show and ask methods share one owner rule.
 * If the client window's frame exists and is visible, it owns the dialog and the dialog is centred
 * on it. Otherwise a new JFrame carrying the client icon becomes the owner and the dialog is
 * centred on the screen. Service-facing methods first turn FormattedMessage values into text
 * through the client window's Localizer, and the form methods read entered values back by the same
 * localized label used to add each input. The splash methods keep the current splash window in
 * static fields so that hideSplash can close it later.
 */
package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;

import lanrodex.FlashPanel;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.KeyValue;
import com.sonyericsson.cs.ma3.serviceclient.data.PasswordParams;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceRecord;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceResult;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceConnection;
import com.sonyericsson.cs.ma3.serviceclient.api.SessionHandle;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientFrame;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import static com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow.region;
import com.sonyericsson.cs.ma3.serviceclient.banner.FlashContainer;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;

/**
 * Creates dialogs for notifying user.
 */
public class DialogManager implements SessionHandle, ServiceConnection {

	/** Messages used by this class, stored encoded. */
	private static final String[] STRINGS = decodeAll(new String[] {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "" });

	/**
	 * Shared by all callers; used for debug records when a splash fails and when the key/value
	 * form comes back empty.
	 */
	private static Logger2 log = Log.getDefaultLogger();
	/**
	 * Written and read only through the static accessors at the end of the class, with no locking
	 * of their own.
	 */
	private String lastText = "";
	private boolean busy = false;

	/**
	 * Created lazily by getInstance and kept for the life of the class.
	 */
	private static DialogManager instance;

	/**
	 * Private so that getInstance is the only way to obtain a manager.
	 */
	private DialogManager() {
		// NOP
	}

	/**
	 * Returns a new array of the same length in which entry n is decode(encoded[n]), so each
	 * STRINGS index matches its position in the source array.
	 */
	private static String[] decodeAll(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			decoded[n] = decode(encoded[n]);
		}
		return decoded;
	}

	/** XORs every character with a repeating five-value key. */
	private static String decode(String encoded) {
		// Works on a copy of the characters and XORs position n with a key chosen by n % 5. For
		// example, index 7 gives 7 % 5 = 2 and so uses 38. XOR is its own inverse, so applying the
		// same keys again restores the input.
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
			case 0:
				key = 30;
				break;
			case 1:
				key = 11;
				break;
			case 2:
				key = 38;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 25;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		// intern returns the canonical instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}

	/**
	 * Synchronized so that two threads arriving together cannot both see null and create two
	 * managers.
	 */
	public static synchronized DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	/**
	 * Shows dialog.
	 * @param d JDialog
	 */
	public synchronized void showModal(JDialog d) {
		// Holds this manager's lock for the whole call. If the dialog is modal, show() blocks
		// until it closes, and other threads calling any synchronized method of the manager wait
		// until then.
		d.show();
	}

	public void showMessage(String text) {
		// A null title leaves the dialog's own default title in place.
		showMessageTitled(null, text);
	}

	public synchronized void showMessageTitled(String title, String text) {
		ClientWindow client = ClientWindow.getInstance();
		ClientFrame clientFrame = client.getFrame();
		// Both the null check and the visibility check must pass before the client frame is used
		// as owner; a hidden frame falls through to the screen-centred path.
		if (clientFrame != null && clientFrame.isVisible()) {
			MessageDialog pane = new MessageDialog(client.getFrame(), text);
			pane.centerOnOwner();
			if (title != null) {
				pane.setTitle(title);
			}
			showModal(pane);
			return;
		}
		// Fallback owner, so the dialog still has a parent frame and the client icon when no
		// client frame is visible.
		JFrame frame = new JFrame();
		frame.setIconImage(ClientWindow.getIcon(1).getImage());
		MessageDialog pane = new MessageDialog(frame, text);
		pane.centerOnScreen();
		if (title != null) {
			pane.setTitle(title);
		}
		showModal(pane);
	}

	public void showInfo(String text) {
		// Uses level 0, the same level as showInfoTitled and showDialogFor.
		showTypedDialog(null, text, 0);
	}

	public void showInfoTitled(String title, String text) {
		showTypedDialog(title, text, 0);
	}

	public void showTypedMessage(String text, int level) {
		showTypedDialog(null, text, level);
	}

	public synchronized void showTypedDialog(String title, String text, int level) {
		showModal(createDialog(title, text, level));
	}

	public void showDialogFor(String title, String text, long timeout) {
		// Builds the dialog without showing it, so the timer can be attached before it is shown.
		JDialog dlg = createDialog(title, text, 0);
		showDialogDuration(dlg, timeout);
	}
	
	private void showDialogDuration(JDialog dlg, long timeout) {
		// DismissTask is scheduled after timeout milliseconds. showModal then blocks until the
		// dialog closes, and cancel() stops the timer afterwards, discarding the task if it has
		// not run yet. With timeout 5000 and the user closing the dialog after 2 seconds, the task
		// never runs.
		Timer t = new Timer();
		t.schedule(new DismissTask(dlg), timeout);
		showModal(dlg);
		t.cancel();
	}
	
	/**
	 * Creates the dialog under the same owner rule as showMessageTitled but leaves showing it to
	 * the caller.
	 */
	private JDialog createDialog(String title, String text, int level) {
		ClientWindow client = ClientWindow.getInstance();
		ClientFrame clientFrame = client.getFrame();
		if (clientFrame != null && clientFrame.isVisible()) {
			TimedMessageDialog pane = new TimedMessageDialog(client.getFrame(), text, level);
			pane.centerOnOwner();
			if (title != null) {
				pane.setTitle(title);
			}
			return pane;
		}
		JFrame frame = new JFrame();
		frame.setIconImage(ClientWindow.getIcon(1).getImage());
		TimedMessageDialog pane = new TimedMessageDialog(frame, text, level);
		pane.centerOnScreen();
		if (title != null) {
			pane.setTitle(title);
		}
		return pane;
	}

	/**
	 * No showModal call is made here; the returned string is whatever the ChoiceDialog2 instance's
	 * getResult yields.
	 */
	public synchronized String askChoice(String title, String path, Vector names, String def) {
		ClientWindow client = ClientWindow.getInstance();
		ClientFrame clientFrame = client.getFrame();
		if (clientFrame != null && clientFrame.isVisible()) {
			ChoiceDialog2 dlg = new ChoiceDialog2(client.getFrame(), title, path, names, def);
			dlg.centerOnOwner();
			if (title != null) {
				dlg.setTitle(title);
			}
			return dlg.getResult();
		}
		JFrame frame = new JFrame();
		frame.setIconImage(ClientWindow.getIcon(1).getImage());
		ChoiceDialog2 dlg = new ChoiceDialog2(frame, title, path, names, def);
		dlg.centerOnScreen();
		if (title != null) {
			dlg.setTitle(title);
		}
		return dlg.getResult();
	}

	public synchronized String askSelection(String title, String label, Vector choices, String defaultChoice) {
		ClientWindow client = ClientWindow.getInstance();
		ClientFrame clientFrame = client.getFrame();
		if (clientFrame != null && clientFrame.isVisible()) {
			SelectionDialog dlg = new SelectionDialog(client.getFrame(), title, label, choices, defaultChoice);
			dlg.centerOnOwner();
			if (title != null) {
				dlg.setTitle(title);
			}
			return dlg.getResult();
		}
		JFrame frame = new JFrame();
		frame.setIconImage(ClientWindow.getIcon(1).getImage());
		SelectionDialog dlg = new SelectionDialog(frame, title, label, choices, defaultChoice);
		dlg.centerOnScreen();
		if (title != null) {
			dlg.setTitle(title);
		}
		return dlg.getResult();
	}

	/**
	 * Returns the dialog itself after display() completes, so the caller reads the entered
	 * credentials from the returned object.
	 */
	public synchronized CacheItem askCredentials(String title, String text) {
		ClientWindow client = ClientWindow.getInstance();
		ClientFrame clientFrame = client.getFrame();
		if (clientFrame != null && clientFrame.isVisible()) {
			CacheItem pane = new CacheItem(client.getFrame(), title, text);
			pane.centerOnOwner();
			if (title != null) {
				pane.setTitle(title);
			}
			pane.display();
			return pane;
		}
		JFrame frame = new JFrame();
		frame.setIconImage(ClientWindow.getIcon(1).getImage());
		CacheItem pane = new CacheItem(frame, title, text);
		pane.centerOnScreen();
		if (title != null) {
			pane.setTitle(title);
		}
		pane.display();
		return pane;
	}
	
	/**
	 * The int returned is ConfirmDialog's getResult, passed through unchanged.
	 */
	public synchronized int askConfirm(String title, String text) {
		ClientWindow client = ClientWindow.getInstance();
		ClientFrame clientFrame = client.getFrame();
		if (clientFrame != null && clientFrame.isVisible()) {
			ConfirmDialog pane = new ConfirmDialog(client.getFrame(), title, text);
			pane.centerOnOwner();
			if (title != null) {
				pane.setTitle(title);
			}
			return pane.getResult();
		}
		JFrame frame = new JFrame();
		frame.setIconImage(ClientWindow.getIcon(1).getImage());
		ConfirmDialog pane = new ConfirmDialog(frame, title, text);
		pane.centerOnScreen();
		if (title != null) {
			pane.setTitle(title);
		}
		return pane.getResult();
	}

	// -------------- Service Connection interface
	@Override
	public void showServiceMessage(FormattedMessage msg) {
		// Localizes the message and shows it through showMessage, which gives it no title.
		showMessage(ClientWindow.getInstance().getLocalizer().toText(msg));		
	}
	
	@Override
	public void showServiceMessageTitled(FormattedMessage title, FormattedMessage text) {
		showMessageTitled(ClientWindow.getInstance().getLocalizer().toText(title), ClientWindow.getInstance().getLocalizer().toText(text));
	}

	@Override
	public void showServiceInfoTitled(FormattedMessage title, FormattedMessage text) {
		// Stops here when there is no localizer; isAvailable has already shown the error dialog.
		if (!isAvailable()) {
			return;
		}
		showInfoTitled(ClientWindow.getInstance().getLocalizer().toText(title), ClientWindow.getInstance().getLocalizer().toText(text));
	}
	
	@Override
	public void showServiceTyped(FormattedMessage title, FormattedMessage text, int level) {
		if (!isAvailable()) {
			return;
		}
		showTypedDialog(ClientWindow.getInstance().getLocalizer().toText(title), ClientWindow.getInstance().getLocalizer().toText(text), level);
	}
	
	/**
	 * Asks the user to confirm the localized message.
	 */
	@Override
	public int comparePriority(FormattedMessage title, FormattedMessage text) {
		// Returns askConfirm's result unchanged after localizing both title and text.
		return askConfirm(ClientWindow.getInstance().getLocalizer().toText(title), ClientWindow.getInstance().getLocalizer().toText(text));
	}
	
	/**
	 * Checks if DialogManager is in proper state
	 * 
	 * @return true if the localizer is available.
	 * if not, shows an error dialog
	 */
	private boolean isAvailable() {
		// A null localizer makes isAvailable show an error dialog owned by a new JFrame, with
		// STRINGS[11] as message and STRINGS[12] as title, and then return false.
		if (ClientWindow.getInstance().getLocalizer() != null) {
			return true;
		}
		JOptionPane.showMessageDialog(new JFrame(), STRINGS[11], STRINGS[12], JOptionPane.ERROR_MESSAGE);
		return false;
	}
	
	@Override
	public void showServiceInfo(FormattedMessage msg) {
		if (!isAvailable()) {
			return;
		}
		showInfo(ClientWindow.getInstance().getLocalizer().toText(msg));
	}
	
	@Override
	public int getPriority(FormattedMessage msg) {
		// Localizes the message and hands the text to the title provider, returning its
		// getMaxSessions value.
		String readable = ClientWindow.getInstance().getLocalizer().toText(msg);
		return ClientWindow.getTitleProvider().getMaxSessions(readable);
	}

	/*
	 * Shows the settings dialog.
	 */
	public void showSettingsDialog() {
		Localizer localizer = 
			ClientWindow.getInstance().getLocalizer();
		
		// Owned by the client frame. Title, icon, icon path and button label are all taken from
		// STRINGS entries through the localizer.
		ChoiceDialog dlg = 
			ChoiceDialog.create(ClientWindow.getInstance().getFrame());							
		dlg.setTitle(
				localizer.localize(STRINGS[16]));
		dlg.setIcon(
				ClientWindow.loadIcon(STRINGS[15]));
		dlg.setIconPath(
				localizer.localize(STRINGS[13]));
		String label = 
			localizer.localize(STRINGS[14]);
		// The single button is also the default button.
		dlg.setButtons(new String[] { label });
		dlg.setDefaultButton(label);
		dlg.setMode(500);
		dlg.setLevel(420);
		showModal(dlg); 
	}

	@Override
	public char[] getBuffer() {
		// Two list inputs, each paired with a button. The first button uses CancelListener and the
		// second OkListener, and both listeners are given this manager.
		FormDialog dlg = FormDialog.create(ClientWindow.getInstance().getFrame());
		Localizer localizer = ClientWindow.getInstance().getLocalizer();
		dlg.setTitle(localizer.localize(STRINGS[4]));
		dlg.setMessage(localizer.localize(STRINGS[3]));
		CancelListener c = new CancelListener(this);
		OkListener o = new OkListener(this);
		String req = localizer.localize(STRINGS[5]);
		dlg.addListInput(req);
		dlg.addButton(req, c);
		dlg.addListInput(localizer.localize(STRINGS[2]));
		dlg.addButton(localizer.localize(STRINGS[2]), o);
		getInstance().showModal(dlg);
		Hashtable res = dlg.getValues();
		// An empty value table is treated as no input and yields null.
		if (res.size() < 1) {
			return null;	
		}
		dlg.setVisible(false);
		req = localizer.localize(STRINGS[5]);
		// The lookup key must equal the label passed to addListInput, which is why STRINGS[5] is
		// localized again here.
		return (char[])res.get(req);
	}

	@Override
	public PasswordParams getDefaultSession() {
		// Values are read back by these two localized labels, the user name as a String and the
		// password as a char array.
		Localizer localizer = ClientWindow.getInstance().getLocalizer();
		String use = localizer.localize(STRINGS[30]);
		String pass = localizer.localize(STRINGS[28]);
		FormDialog dlg = FormDialog.create(ClientWindow.getInstance().getFrame());
		dlg.setTitle(localizer.localize(STRINGS[27]));
		dlg.setMessage(localizer.localize(STRINGS[29]));
		dlg.setOkText(localizer.localize(STRINGS[18]));
		dlg.setCancelText(localizer.localize(STRINGS[20]));
		dlg.addTextInput(use);
		dlg.addListInput(pass);
		getInstance().showModal(dlg);
		Hashtable res = dlg.getValues();
		// An empty value table yields null instead of credentials.
		if (res.size() < 1) {
			return null;
		}
		String userName = (String)res.get(use);
		char[] password = (char[])res.get(pass);
		return new PasswordParams(userName, password);
	}

	@Override
	public synchronized KeyValue createRequest(String key, String value) {
		Localizer l = ClientWindow.getInstance().getLocalizer();
		FormDialog dlg = FormDialog.create(ClientWindow.getInstance().getFrame());
		String msg = l.localize(STRINGS[21]);
		String val = l.localize(STRINGS[19]);
		dlg.setTitle(l.localize(STRINGS[23]));
		dlg.setMessage(l.localize(STRINGS[25]));
		dlg.setOkText(l.localize(STRINGS[18]));
		dlg.setCancelText(l.localize(STRINGS[20]));
		dlg.addLabel(l.localize(STRINGS[17]));
		dlg.addTextInput(msg);
		dlg.addLabel(l.localize(STRINGS[22]));
		dlg.addTextInput(val);
		// Pre-fills both inputs with the caller's key and value, keyed by the same labels the
		// inputs were added with.
		dlg.setValue(msg, (Object)key);
		dlg.setValue(val, (Object)value);
		getInstance().showModal(dlg);
		Hashtable res = dlg.getValues();
		if (res.size() < 1) {
			// An empty value table is logged at debug level and reported as null.
			log.logDebug(STRINGS[24]);
			return null; 
		}
		// Both values are trimmed before use, so an entry of "  a " becomes "a".
		String msgKey = ((String)res.get(l.localize(STRINGS[21]))).trim();
		String msgVal = ((String)res.get(l.localize(STRINGS[19]))).trim();
		return new KeyValue(msgKey, msgVal);
	}

	@Override
	public PasswordParams createSession(String preName, String tempProfile) {
		// Delegates the prompt to the title provider, passing both arguments unchanged.
		return ClientWindow.getTitleProvider().promptCredentials(preName, tempProfile);
	}
	
	@Override
	public void getInfo() {
		// Delegates to the title provider's showAboutDialog.
		ClientWindow.getTitleProvider().showAboutDialog();
	}

	@Override
	public ProgressListener getStoredValue() {
		// Returns the view the title provider creates for arguments 0 and 1.
		return ClientWindow.getTitleProvider().createView(0, 1);
	}


	/**
	 * Shared by both splash methods. Each call replaces the reference, so hideSplash acts on the
	 * most recent window.
	 */
	private static JWindow splashWindow;
	/**
	 * Set only by showFlashSplash and never reset in this class.
	 */
	private static FlashPanel flashPanel = null;

	/**
	 * Shows Flash-intro to a separate window, as a splash screen
	 * 	@param flashData the file of the data to load to the splash screen
	 *	@return true if the showing was successful
	 */
	@Override
	public boolean showFlashSplash(File flashData) {
		try {
			flashPanel = new FlashPanel(flashData, FlashContainer.getIcon());
			flashPanel.a(true);
			splashWindow = new JWindow();
			splashWindow.getContentPane().setLayout(new BorderLayout());
			
			splashWindow.getContentPane().add(flashPanel, region(STRINGS[1]));
			// The window is given a fixed 640 by 480 size, and the clamped size is then used only
			// for centring. On a 1024 by 768 screen the window goes to ((1024 - 640) / 2, (768 -
			// 480) / 2) = (192, 144). On a screen 400 pixels high the height clamps to 400, so the
			// y offset is 0 and never negative.
			Dimension preferredSize = new Dimension(640, 480);

			splashWindow.setSize(preferredSize);
			
			Dimension localDimension = Toolkit.getDefaultToolkit().getScreenSize();

			preferredSize = splashWindow.getSize();
			if (preferredSize.height > localDimension.height) {
				preferredSize.height = localDimension.height;
			} 
			
			if (preferredSize.width > localDimension.width) {
				preferredSize.width = localDimension.width;
			}
			
			splashWindow.setLocation((localDimension.width - preferredSize.width) / 2,(localDimension.height - preferredSize.height) / 2);
			splashWindow.show();
		} catch (Exception exception) {
			log.logDebug(IdConstants.ERROR_ID, STRINGS[0], exception);
			return false;
		}
		return true;
	}	

	/**
	 * Simple image load with a frame
	 * @param fileName the name of the file to load to the screen
	 */
	@Override
	public void showImageSplash(String fileName) {
		try {
			// The window takes its preferred size from the bordered image label and is then
			// centred using the same clamping as the flash splash.
			ImageIcon imageIcon = new ImageIcon(fileName);
			splashWindow = new JWindow();
			splashWindow.getContentPane().setLayout(new BorderLayout());
			JLabel localJLabel = new JLabel(imageIcon);
			localJLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			splashWindow.getContentPane().add(region(STRINGS[1]), localJLabel);
			splashWindow.setSize(splashWindow.getPreferredSize());
			Dimension localDimension = Toolkit.getDefaultToolkit()
					.getScreenSize();
			Dimension dimension = splashWindow.getSize();
			if (dimension.height > localDimension.height) {
				dimension.height = localDimension.height;
			}
			if (dimension.width > localDimension.width) {
				dimension.width = localDimension.width;
			}
			splashWindow.setLocation((localDimension.width - dimension.width) / 2,(localDimension.height - dimension.height) / 2);
			splashWindow.show();
		} catch (Exception exception) {
			// Failures are only logged; callers get no signal that the splash did not appear.
			log.logDebug(IdConstants.ERROR_ID, STRINGS[26], exception);
		}
	}

	/**
	 * Hides the spash screen
	 */
	@Override
	public void hideSplash() {
		// Does nothing if neither splash method has created a window yet.
		if (splashWindow != null) {
			if (flashPanel != null) {
				flashPanel.i();
			}
			splashWindow.hide();
		}
	}

	/**
	 * Asks for the password of the given user.
	 * 
	 * @param user the user to ask the password for
	 * @return the entered password, or null if the dialog was not confirmed
	 */
	@Override
	public String resolveName(String user) {
		PasswordDialog passwordDialog = PasswordDialog.create(user);
		passwordDialog.show();
		// Any state other than 1 yields null.
		if (passwordDialog.getState() == 1) {
			return passwordDialog.getPassword();
		}
		return null;
	}

	/**
	 * Shows the service information form.
	 * @return  the entered values, or empty values with status 2 if nothing was entered.
	 */
	@Override
	public ServiceResult askServiceInfo() {

		Localizer localizer = ClientWindow.getInstance().getLocalizer();
		// The form has no owner frame and a minimum width of 200. One RetryListener serves both
		// buttons and is given this manager.
		FormDialog dialog = FormDialog.create((Frame) null);
		dialog.setTitle(localizer.localize(STRINGS[7]));
		dialog.setOkText(localizer.localize(STRINGS[9]));
		dialog.setMessage(localizer.localize(STRINGS[8]));
		dialog.setMinWidth(200);
		RetryListener q = new RetryListener(this);
		dialog.addTextInput(localizer.localize(STRINGS[6]));
		dialog.addButton(localizer.localize(STRINGS[6]), q);
		dialog.addTextInput(localizer.localize(STRINGS[10]));
		dialog.addButton(localizer.localize(STRINGS[10]), q);
		getInstance().showModal(dialog);
		Hashtable res = dialog.getValues();
		// An empty value table produces empty host and user strings with status 2. Otherwise
		// status 1 is returned with the values read back by their localized labels.
		if (res.isEmpty()) {
			return new ServiceResult("", "", 2);
		}
		String host = (String)res.get(localizer.localize(STRINGS[6]));
		String user = (String)res.get(localizer.localize(STRINGS[10]));
		return new ServiceResult(host, user, 1); 
	}

	@Override
	public ServiceRecord normalizeRecord(ServiceRecord values) {
		// One shared registration dialog is used. It is pre-filled only when values is non-null;
		// otherwise it keeps whatever it already held.
		UserRegistrationDialog dialog = UserRegistrationDialog.getInstance();

		if (values != null) {
			dialog.setUserInformation(values);			
		}
		// Modal, so setVisible blocks and getUserInformation is read only after the dialog closes.
		dialog.setModal(true);
		dialog.setVisible(true);

		return dialog.getUserInformation();
	}

	// Accessors used by the dialog listeners.
	static String setLastText(DialogManager manager, String text) {
		manager.lastText = text;
		return text;
	}

	static boolean setBusy(DialogManager manager, boolean busy) {
		manager.busy = busy;
		return busy;
	}

	static boolean isBusy(DialogManager manager) {
		return manager.busy;
	}

	static String getLastText(DialogManager manager) {
		return manager.lastText;
	}
}
