/*
 * Handles the cancel action of a UserRegistrationDialog: when fired it logs a debug entry, stores
 * FormDialog.ACTION_CLOSE as the owner's result, clears the owner's form and hides the dialog. The
 * log text comes from a string table that the static initializer builds once, before any listener
 * can fire.
 */
package com.sonyericsson.cs.ma3.serviceclient.dialog;

import com.sonyericsson.cs.ma3.constants.resources.ImageLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener2 implements ActionListener {
	final UserRegistrationDialog owner;
	private static final String[] strings;

	CancelListener2(UserRegistrationDialog dialog) {
		owner = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		UserRegistrationDialog.getLogger().logDebug(strings[1],
				ImageLoader.load(strings[0]));

		// The result is stored before the dialog is hidden, so whatever runs once the dialog
		// closes can already read it.
		UserRegistrationDialog.storeDialogResult(owner, FormDialog.ACTION_CLOSE);
		UserRegistrationDialog.clearForm(owner);
		owner.setVisible(false);
	}
	
	static {
		// Decode the XOR-obfuscated string table
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				
				// The XOR key repeats every five characters, so positions 0, 5, 10 and so on share
				// one key.
				switch (pos % 5) {
				case 0:
					key = 64;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 27;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 121;
					break;
				}
				
				chars[pos] = (char) (chars[pos] ^ key);
			}
			
			decoded[index] = new String(chars).intern();
		}
		
		strings = decoded;
	}
}
