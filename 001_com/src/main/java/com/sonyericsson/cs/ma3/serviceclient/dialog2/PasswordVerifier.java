package com.sonyericsson.cs.ma3.serviceclient.dialog2;

import com.sonyericsson.cs.ma3.common.logic.StringVerificationInterface;
import com.sonyericsson.cs.ma3.common.logic.UserInformationValidator;

import java.util.HashMap;

/**
 * 
 * PasswordVerifier checks passwords against the password policy with a
 * UserInformationValidator.
 *
 */

class PasswordVerifier implements StringVerificationInterface{
	
	private UserInformationValidator validator;
	private HashMap values;
	private boolean confirm;
	private boolean allowEmpty;
	
	/**
	 * Create a new PasswordVerifier.
	 * 
	 * @param validator
	 *            User module validator
	 * @param dialogValues
	 *            Hashmap containing the dialog values.
	 * @param confirmMode
	 *            If true, password is compared with the password already
	 *            stored in the dialog values. Otherwise it is just added to
	 *            the hash.
	 * @param allowEmpty
	 *            If true, verifier always returns true when an empty string is
	 *            given.
	 */
	public PasswordVerifier(UserInformationValidator validator,
			HashMap dialogValues, boolean confirmMode, boolean allowEmpty) {
		this.validator = validator;
		this.values = dialogValues;
		this.confirm = confirmMode;
		this.allowEmpty = allowEmpty;
	}

	/**
	 * Verify password.
	 * 
	 * @param str
	 *            the password to verify
	 * @see com.sonyericsson.cs.ma3.common.logic.StringVerificationInterface#verifyString(java.lang.String)
	 */
	public boolean verifyString(String str) {

		// password re-verification mode
		if (this.confirm) {

			// compare password and verification
			String token = (String) this.values.get(STRINGS[1]);
			if (!str.trim().equals(token.trim())) {
				return false; // non matching password and verify
			}
		} else
			// not in confirm mode, update only password token
			this.values.put(STRINGS[1], str);

		String beforePassword = (String) this.values.get(STRINGS[0]);

		if (!this.allowEmpty) {
			if (str != null && this.validator.isPasswordValid(str, beforePassword))
				return true;
			else
				return false;
		} else {
			if (str == null)
				return false;
			// Empty string is always accepted
			if (str.length() == 0)
				return true;
		}

		// For non-empty strings, need to check policy
		return this.validator.isPasswordValid(str, beforePassword);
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
		switch (index % 5) {
			case 0: return 27;
			case 1: return 118;
			case 2: return 27;
			case 3: return 61;
			default: return 30;
		}
	}
}
