/*
 * Forwards every action event it receives to LoginDialog.onOk for the dialog given at
 * construction, without reading the event.
 */
package com.sonyericsson.cs.ma3.serviceclient.login.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkActionListener implements ActionListener {
	/*package*/ final LoginDialog dialog;

	/*package*/ OkActionListener(LoginDialog d) {
		this.dialog = d;
	}

	@Override
	public void actionPerformed(ActionEvent ignored) {LoginDialog.onOk(this.dialog);}
}
