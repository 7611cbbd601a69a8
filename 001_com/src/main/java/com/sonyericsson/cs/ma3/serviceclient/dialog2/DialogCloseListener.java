/*
 * Handles the login form's extra button: it logs a debug entry with a loaded image, closes the
 * form now open, and, if the session client reports ready, starts a profile sync with the flag
 * false. Its text constants are rebuilt once at class load by XOR-ing each character with a key
 * that repeats every five positions.
 */
package com.sonyericsson.cs.ma3.serviceclient.dialog2;

import com.sonyericsson.cs.ma3.constants.resources.ImageLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener implements ActionListener {
	
	final LoginDialog dialog;

	DialogCloseListener(LoginDialog dialog) { 
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent ae) {
		LoginDialog.getLog().logDebug(STRINGS[1], ImageLoader.load(STRINGS[0]));
		// dialog.dialog is the form made by the latest login call, because each retry replaces it,
		// so this closes the form currently on screen.
		dialog.dialog.dispose();

		if(dialog.client.ensureReady())
			(new ProfileSync(dialog.client, false)).startSync();
	}

	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "" };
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
		// The key repeats every five positions; index 7 gives 7 % 5 = 2, so key 71.
		switch (index % 5) {
			case 0: return 49;
			case 1: return 51;
			case 2: return 71;
			case 3: return 79;
			default: return 69;
		}
	}

}
