/*
 * Runs an interactive login. It builds a localized form with a username field, a password field
 * read back as a char array and an extra button wired to DialogCloseListener, shows it, then opens
 * a session with the entered values. Depending on the result it returns, shows a message or asks a
 * two-option question, and every failing path calls login again with the previous entries,
 * sometimes with a reason. The form is kept in the dialog field so the button's listener can close
 * whichever form is open.
 */
package com.sonyericsson.cs.ma3.serviceclient.dialog2;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException;
import com.sonyericsson.cs.ma3.serviceclient.core.smartcard.SessionClient;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import com.sonyericsson.cs.ma3.serviceclient.dialog.DialogManager;
import com.sonyericsson.cs.ma3.serviceclient.dialog.FormDialog;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;

import java.util.Hashtable;
import java.util.Vector;

/**
* LoginDialog is used for asking user for username and password.
*/
public class LoginDialog {
	private static Logger2 log = Log.getDefaultLogger();
	SessionClient client;
	public LoginDialog(SessionClient client){
		this.client = client;
	}
	/**
	 * Null until login first runs; DialogCloseListener reads it to dispose the open form.
	 */
	FormDialog dialog=null;
	  
	/**
	* Shows login dialog.
	* 
	* @return login status.
	*/
	public boolean show() {
		return this.login(null, null, null);
	}
	  
	/**
	* Initializes the dialog and displays the login dialog. Used for showing 
	* reason of logging failure and for preserving information from previously 
	* failed loggings.
	* 
	* @param reason
	*            reason of login failure.
	* @param username
	*            previously entered username.
	* @param password
	*            previously entered password.
	* @return login status.
	*/
	public boolean login(String reason, String username, String password) {
		Localizer localizer = ClientWindow.getInstance().getLocalizer();

		String usernameToken = localizer.getString(STRINGS[9]);
		String passwordToken = localizer.getString(STRINGS[16]);
		
		// Each call, retries included, replaces the dialog field with a fresh form.
		dialog = FormDialog.create(ClientWindow.getInstance().getFrame());
		dialog.setTitle(localizer.getString(STRINGS[13]));
		dialog.setOkText(localizer.getString(STRINGS[19]));
		dialog.setCancelText(localizer.getString(STRINGS[15]));
		
		dialog.addTextInput(usernameToken);
		dialog.addListInput(passwordToken);
		dialog.addButton(localizer.getString(STRINGS[12]), new DialogCloseListener(this));

		// Set passed input
		if (reason != null) {
			dialog.setMessage(reason);
		}

		if (username != null) {
			dialog.setValue(usernameToken, username);
		}

		if (password != null) {
			dialog.setValue(passwordToken, password);
		}

		dialog.show();
	
		Hashtable fieldValues = dialog.getValues();
		
		// An empty value table ends the attempt with false and opens no session.
		if (fieldValues.size() > 0) {

			username = (String) fieldValues.get(usernameToken);
			// The password entry comes back as a char array; String.valueOf turns it into a String
			// for openSession.
			password = String
					.valueOf((char [])fieldValues.get(passwordToken));

			try {
				int result = this.client.openSession(username, password);
				log.logDebug(STRINGS[8] + result);
				// -1 retries with a localized reason, 0 succeeds silently, -2 asks the user, and 1
				// or any other value shows a message but still returns true.
				switch (result) {
				case -1:
					log.logDebug(STRINGS[2]);
					return this.login(localizer.getString(STRINGS[1]), username, password);

				case 0:
					// Login succeeded
					return true;
				case 1:
					DialogManager.getInstance().showMessage(localizer.getString(STRINGS[10]));
					return true;

				case -2:
					log.logDebug(STRINGS[21]);
					Vector options = new Vector();
					options.add(localizer.getString(STRINGS[18]));
					options.add(localizer.getString(STRINGS[7]));
					// The two options are offered with the first one preselected as the default.
					String selection = DialogManager.getInstance().askSelection(
							localizer.getString(STRINGS[4]),
							localizer.getString(STRINGS[6]), options,
							localizer.getString(STRINGS[18]));

					// An empty selection logs the session off and reports it; when logoff
					// succeeds, control falls through to the retry below.
					if (selection.equals("")) {
						try {
							this.client.logoff();
							DialogManager.getInstance().showMessageTitled(
									localizer.getString(STRINGS[3]),
									localizer.getString(STRINGS[14]));
						} catch (Exception e) {
							DialogManager.getInstance().showInfoTitled(
									localizer.getString(STRINGS[0]),
									localizer.getString(STRINGS[17]));
							log.logVerbose(
									IdConstants.LOGIN_LOGOFF_FAILED,
									STRINGS[5],
									e);
							// If logoff throws, the user is told, the error is logged with its id,
							// and login is retried with the old entries and no reason.
							return this.login(null, username, password);
						}
					}
					log.logVerbose(STRINGS[20]);
					// Every outcome of the -2 case ends in this nested retry, whose result becomes
					// the result of this call.
					return this.login(null, username, password);

				default:
					DialogManager.getInstance().showMessage(localizer.getString(STRINGS[10]));
					return true;
				}

			} catch (ClientException3 e) {
				log.logVerbose(IdConstants.LOGIN_CLIENT_ERROR,
						STRINGS[11], e);
				// Client and communication failures both retry with the same localized reason used
				// for result -1.
				return this.login(localizer.getString(STRINGS[1]), username, password);
			} catch (CommunicationException e) {
				log.logVerbose(
						IdConstants.LOGIN_COMMUNICATION_ERROR,
						STRINGS[2],
						e);
				return this.login(localizer.getString(STRINGS[1]), username, password);
			}
		}

		return false;
	}

	/**
	 * Lets DialogCloseListener write to this class's shared default logger.
	 */
	static Logger2 getLog() {
		return log;
	}

	private static final String[] STRINGS;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			chars[i] = (char) (chars[i] ^ keyAt(i));
			i++;
		}
		return new String(chars).intern();
	}

	private static int keyAt(int index) {
		// This uses the same five-position XOR scheme as DialogCloseListener with its own keys;
		// index 12 gives 12 % 5 = 2, so key 77. XOR-ing twice with the same key restores a
		// character.
		switch (index % 5) {
			case 0: return 28;
			case 1: return 16;
			case 2: return 77;
			case 3: return 82;
			default: return 104;
		}
	}
}
