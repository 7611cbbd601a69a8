/*
 * Supplies login credentials to the service client, either by polling a background LoginWorker or
 * by showing a LoginDialog, and builds the window title. promptCredentials reads configuration
 * values whose keys and defaults come from a string table built once in the static initializer. It
 * takes the worker path when those values pass a check, otherwise the dialog path, then sets the
 * locked flag from configuration. Both paths return a PasswordParams whose retries field carries
 * the outcome. One shared instance is handed out by getInstance2, and most methods branch on the
 * static flag AuthServiceConfig.enabled, which getTitle can invert on each call.
 */
package com.sonyericsson.cs.ma3.serviceclient.login;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.ClientConfig;
import com.sonyericsson.cs.ma3.serviceclient.data.PasswordParams;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import com.sonyericsson.cs.ma3.serviceclient.ui.ServiceHandler;
import com.sonyericsson.cs.ma3.serviceclient.login.ui.LoginDialog;
import com.sonyericsson.cs.ma3.serviceclient.login.ui.LoginWorker;

public class AuthDialogProvider extends ServiceHandler {

	/**
	 * Eleven texts, set only in the static initializer and read by index as configuration keys,
	 * defaults and log messages.
	 */
	private static final String[] strings;
	private static Logger2 logger;

    // Decodes the string table.
    static{
        // Each of the eleven blocks XORs every char of one encoded text with a key that cycles
        // every five positions (100, 98, 60, 105, 2), interns the result, stores it at
        // result[index] and moves index on. For example, the char at position 7 uses 7 % 5 = 2, so
        // it is XOR-ed with 60.
        int index=0;
        String[]result = new String[11];
        String temp = "";
        {
            char[] chars = temp.toCharArray();
            for(int pos=0, len=chars.length; pos<len; pos++){
                chars[pos] = (char) (chars[pos] ^ ((pos % 5 == 0) ? 100 : ((pos % 5 == 1) ? 98 : ((pos % 5 == 2) ? 60 : ((pos % 5 == 3) ? 105 : 2)))));
            }
            result[index] = new String(chars).intern();
            index = 1;
            temp = "";
        }
        {
            char[] chars = temp.toCharArray();
            for(int pos=0, len=chars.length; pos<len; pos++){
                chars[pos] = (char) (chars[pos] ^ ((pos % 5 == 0) ? 100 : ((pos % 5 == 1) ? 98 : ((pos % 5 == 2) ? 60 : ((pos % 5 == 3) ? 105 : 2)))));
            }
            result[index] = new String(chars).intern();
            index = 2;
            temp = "";
        }
        {
            char[] chars = temp.toCharArray();
            for(int pos=0, len=chars.length; pos<len; pos++){
                chars[pos] = (char) (chars[pos] ^ ((pos % 5 == 0) ? 100 : ((pos % 5 == 1) ? 98 : ((pos % 5 == 2) ? 60 : ((pos % 5 == 3) ? 105 : 2)))));
            }
            result[index] = new String(chars).intern();
            index = 3;
            temp = "";
        }
        {
            char[] chars = temp.toCharArray();
            for(int pos=0, len=chars.length; pos<len; pos++){
                chars[pos] = (char) (chars[pos] ^ ((pos % 5 == 0) ? 100 : ((pos % 5 == 1) ? 98 : ((pos % 5 == 2) ? 60 : ((pos % 5 == 3) ? 105 : 2)))));
            }
            result[index] = new String(chars).intern();
            index = 4;
            temp = "";
        }
        {
            char[] chars = temp.toCharArray();
            for(int pos=0, len=chars.length; pos<len; pos++){
                chars[pos] = (char) (chars[pos] ^ ((pos % 5 == 0) ? 100 : ((pos % 5 == 1) ? 98 : ((pos % 5 == 2) ? 60 : ((pos % 5 == 3) ? 105 : 2)))));
            }
            result[index] = new String(chars).intern();
            index = 5;
            temp = "";
        }
        {
            char[] chars = temp.toCharArray();
            for(int pos=0, len=chars.length; pos<len; pos++){
                chars[pos] = (char) (chars[pos] ^ ((pos % 5 == 0) ? 100 : ((pos % 5 == 1) ? 98 : ((pos % 5 == 2) ? 60 : ((pos % 5 == 3) ? 105 : 2)))));
            }
            result[index] = new String(chars).intern();
            index = 6;
            temp = "";
        }
        {
            char[] chars = temp.toCharArray();
            for(int pos=0, len=chars.length; pos<len; pos++){
                chars[pos] = (char) (chars[pos] ^ ((pos % 5 == 0) ? 100 : ((pos % 5 == 1) ? 98 : ((pos % 5 == 2) ? 60 : ((pos % 5 == 3) ? 105 : 2)))));
            }
            result[index] = new String(chars).intern();
            index = 7;
            temp = "";
        }
        {
            char[] chars = temp.toCharArray();
            for(int pos=0, len=chars.length; pos<len; pos++){
                chars[pos] = (char) (chars[pos] ^ ((pos % 5 == 0) ? 100 : ((pos % 5 == 1) ? 98 : ((pos % 5 == 2) ? 60 : ((pos % 5 == 3) ? 105 : 2)))));
            }
            result[index] = new String(chars).intern();
            index = 8;
            temp = "";
        }
        {
            char[] chars = temp.toCharArray();
            for(int pos=0, len=chars.length; pos<len; pos++){
                chars[pos] = (char) (chars[pos] ^ ((pos % 5 == 0) ? 100 : ((pos % 5 == 1) ? 98 : ((pos % 5 == 2) ? 60 : ((pos % 5 == 3) ? 105 : 2)))));
            }
            result[index] = new String(chars).intern();
            index = 9;
            temp = "";
        }
        {
            char[] chars = temp.toCharArray();
            for(int pos=0, len=chars.length; pos<len; pos++){
                chars[pos] = (char) (chars[pos] ^ ((pos % 5 == 0) ? 100 : ((pos % 5 == 1) ? 98 : ((pos % 5 == 2) ? 60 : ((pos % 5 == 3) ? 105 : 2)))));
            }
            result[index] = new String(chars).intern();
            index = 10;
            temp = "";
        }
        {
            char[] chars = temp.toCharArray();
            for(int pos=0, len=chars.length; pos<len; pos++){
                chars[pos] = (char) (chars[pos] ^ ((pos % 5 == 0) ? 100 : ((pos % 5 == 1) ? 98 : ((pos % 5 == 2) ? 60 : ((pos % 5 == 3) ? 105 : 2)))));
            }
            result[index] = new String(chars).intern();
            // strings is published only after all eleven entries are filled, and logger is set
            // last, so every method sees both ready.
            strings = result;
            {
                logger = Log.getDefaultLogger();
            }
        }
    }

    /**
     * Private so that instances come only from getInstance2.
     */
    private AuthDialogProvider() {
	}

	/**
	 * Get the instance.
	 * 
	 * @return the instance
	 */
	public static synchronized ServiceHandler getInstance2() {
        // Synchronized, so with the flag off at most one instance is created and every caller gets
        // it. With the flag on, nothing is created and the field's current value is returned as
        // is, which is null if no instance exists yet.
        boolean isDebugmode = AuthServiceConfig.enabled;
		ServiceHandler instance = AuthDialogProvider.instance;

		if (!isDebugmode && instance == null) {
			AuthDialogProvider.instance = new AuthDialogProvider();
		}

        if(!isDebugmode) {
            instance = AuthDialogProvider.instance;
        }

		return instance;
	}

	@Override
	public String getTitle() {
        String result ;
        boolean isDebugMode = AuthServiceConfig.enabled;
		// The title is a configured prefix followed by the window's status text. The localized
		// text for strings[10] serves as the fallback when the configuration has no value under
		// that key.
		ClientConfig config = ClientWindow.getInstance().getContext().getSettings().getConfig();
		String s = ClientWindow.getInstance().getLocalizer().getString(strings[10]);
		String cs = config.getValue(1, strings[10], s);
		 result = cs + ClientWindow.getInstance().getStatusText();

        // While Log.debugMode is set, each call inverts AuthServiceConfig.enabled, and this
        // changes the branch that every method here takes on its next call.
        if(Log.debugMode){AuthServiceConfig.enabled = !isDebugMode;}
		return result;
	}

	@Override
	public PasswordParams promptCredentials(String serviceLabel, String authCommand) {
		PasswordParams result;
        boolean isDebugMode = AuthServiceConfig.enabled;
		// s falls back to strings[5], while the other three fall back to null, so a missing entry
		// can be detected.
		ClientConfig config = ClientWindow.getInstance().getContext().getSettings().getConfig();
		String s = config.getValue(1, strings[3], strings[5]);
		String s2 = config.getValue(1, strings[7], null);
		String s3 = config.getValue(1, strings[6], null);
		String s4 = config.getValue(1, strings[8], null);
		boolean b;

        // With the flag off, the worker path needs s to match strings[4] ignoring case and all
        // three other values to be present. With the flag on, a non-null s is enough.
        if (!isDebugMode) {
            b = s != null && s.equalsIgnoreCase(strings[4]) && s2 != null && s3 != null && s4 != null;
        } else {
            b = s != null;
        }

		if (b) {
			result = loginWithService(serviceLabel, authCommand);
		} else {
			result = loginWithDialog(serviceLabel, authCommand);
		}

		// The locked setting falls back to "true" and is trimmed. result.locked is true only when
		// it matches strings[4] ignoring case.
		String locked = ClientWindow.getInstance().getContext().getSettings().getConfig().getValue(1, strings[2], Boolean.toString(true)).trim();
		result.locked = locked.equalsIgnoreCase(strings[4]);

        // With the flag on, each call inverts Log.debugMode, and that decides whether getTitle
        // flips the flag.
        if(isDebugMode){Log.debugMode = !Log.debugMode;}

		return result;
	}

	private PasswordParams loginWithDialog(String serviceLabel, String authCommand) {
        boolean isDebugMode = AuthServiceConfig.enabled;
		boolean hasAuthCommand = false;
		PasswordParams result;

		LoginDialog dialog = LoginDialog.createDialog(null, false);

		// checked picks the argument that decides whether an auth command is shown. With the flag
		// off, the service label is set first (null becomes "") and authCommand is tested. With
		// the flag on, serviceLabel is tested.
		String checked = serviceLabel;
		if (!isDebugMode) {
            if (serviceLabel == null) {
                serviceLabel = "";
            }
            dialog.setServiceLabel(serviceLabel);
            checked = authCommand;
        }
        // A null checked value turns authCommand into "", so setAuthCommand never gets null. In
        // that case the command is marked present only when the flag is on.
        if (checked == null) {
            authCommand = "";
            if (isDebugMode) {
                dialog.setAuthCommandPresent(true);
                hasAuthCommand = true;
            }
        } else {
            dialog.setAuthCommandPresent(true);
            hasAuthCommand = true;
        }

		dialog.setAuthCommand(authCommand);
		dialog.show();

		// A result of 1 copies the entered user name and password and sets retries to 1. Any other
		// result gives an empty name and password, with the dialog result passed through as
		// retries.
		if (dialog.getResult() == 1) {
			result = new PasswordParams(dialog.getUserName(), dialog.getPassword());
			result.enabled = dialog.isEnabled();
			result.retries = 1;

			// With the flag off, if isEnabled() returned false and an auth command was shown, the
			// value under strings[9] is deleted from the configuration.
			if (!isDebugMode) {
				if (!result.enabled) {
					if (hasAuthCommand) {
						ClientConfig config = ClientWindow.getInstance().getContext().getSettings().getConfig();
						config.removeValue(1, strings[9]);
					}
				}
			}
		} else {
			result = new PasswordParams("", new char[] {});
			result.enabled = dialog.isEnabled();
			result.retries = dialog.getResult();
		}

		return result;
	}

	private PasswordParams loginWithService(String serviceLabel, String authCommand) {
		boolean isDebugMode = AuthServiceConfig.enabled;
		PasswordParams result = null;
		LoginWorker worker = null;

		try {
			// The worker is created in a mode chosen by whether a service label was supplied,
			// before null is replaced with "".
			worker = LoginWorker.create(serviceLabel != null);

			if (!isDebugMode) {
				if (serviceLabel == null) {
					serviceLabel = "";
				}
			}
			worker.setServiceLabel(serviceLabel);

			boolean skipResult = false;
			// Polls every 200 ms until the worker reports done. With the flag off, a failed sleep
			// is logged and polling goes on. With the flag on, the loop ends after the first
			// sleep, or on a failed one, and only the first case skips the worker's result.
			while (!worker.isDone()) {
				try {
					Thread.sleep(200L);
				} catch (Exception ex) {
					logger.logDebug(IdConstants.LOGIN_WAIT_ERROR, strings[1], ex);
					if (isDebugMode) {
						break;
					}
					continue;
				}
				if (isDebugMode) {
					skipResult = true;
					break;
				}
			}

			// A worker result of 1 that was not skipped yields its credentials with retries 1.
			// Otherwise the result has empty credentials, enabled false and retries 2.
			if (!skipResult && worker.getResult() == 1) {
				result = new PasswordParams(worker.getUserName(), worker.getPassword());
				result.retries = 1;
			} else {
				result = new PasswordParams("", new char[] {});
				result.enabled = false;
				result.retries = 2;
			}
		} catch (Exception ex) {
			// Any exception while creating or polling the worker is logged, and the method returns
			// null.
			logger.logVerbose(IdConstants.LOGIN_ERROR, strings[0], ex);
			result = null;
		} finally {
            // The worker is disposed on every exit. With the flag off, the null check covers a
            // create() that threw before worker was assigned.
            if(!isDebugMode) {
                if(worker != null)worker.dispose();
            }else{
                worker.dispose();
            }
		}
		return result;
	}
}
