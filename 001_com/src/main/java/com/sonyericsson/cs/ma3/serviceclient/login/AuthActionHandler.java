package com.sonyericsson.cs.ma3.serviceclient.login;

import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import com.sonyericsson.cs.ma3.serviceclient.ui.MenuActionHandler;

import java.awt.event.ActionEvent;

/**
 * The second item of the main window's menu in the authentication mode: shows the about dialog.
 */
class AuthActionHandler extends MenuActionHandler {

	@Override
	public void actionPerformed(ActionEvent event) {
		ClientWindow.getTitleProvider().showAboutDialog();
	}
}
