package com.sonyericsson.cs.ma3.serviceclient.login;

import com.sonyericsson.cs.ma3.serviceclient.ui.BaseWindow;
import com.sonyericsson.cs.ma3.serviceclient.ui.WindowCloseHandler;

/**
 * The close handling of the authentication window mode's main window: closing it ends the client, as in
 * the other modes.
 */
class AuthPanel extends WindowCloseHandler {

	AuthPanel(BaseWindow window) {
		super(window);
	}
}
