/*
 * Accepts a string only when it is non-null and has at least one character, so null and "" both
 * fail.
 */
package com.sonyericsson.cs.ma3.serviceclient.dialog2;

import com.sonyericsson.cs.ma3.common.logic.StringVerificationInterface;

final class NonEmptyVerifier implements StringVerificationInterface {

	final ProfileSync owner;

	NonEmptyVerifier(ProfileSync owner) { 
		this.owner = owner;
	}

	public boolean verifyString(String str) {
		if (str != null && str.length() > 0) { return true; }
		return false;
	}
}
