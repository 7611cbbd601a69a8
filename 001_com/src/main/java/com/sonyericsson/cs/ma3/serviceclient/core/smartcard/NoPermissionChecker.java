/*
 * Permission checker that always denies. SerialPermissionManager.getDefaultInstance uses it, so
 * that manager's card reads return nothing.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.smartcard;

import com.sonyericsson.cs.ma3.common.security.SimplePermissionCheckerInterface;

	final class NoPermissionChecker implements SimplePermissionCheckerInterface {

		@Override
		public boolean hasPermission() {
			return false;
		}
	}
