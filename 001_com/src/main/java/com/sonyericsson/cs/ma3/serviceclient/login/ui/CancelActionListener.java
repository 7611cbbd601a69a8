/*
 * Forwards every action event it receives to LoginDialog.onCancel for the dialog given at
 * construction. The event itself is not read.
 */
package com.sonyericsson.cs.ma3.serviceclient.login.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
	/*package*/ final LoginDialog dialog;

	/*package*/ CancelActionListener(LoginDialog d) {
		this.dialog = d;
	}

	@Override
	public void actionPerformed(ActionEvent ignored) {LoginDialog.onCancel(this.dialog);
    }
}
