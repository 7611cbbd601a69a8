/*
 * Routes typed keys to the login dialog, with LoginDialog.busy deciding which keys are tested and
 * what they do.
 */
package com.sonyericsson.cs.ma3.serviceclient.login.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class CancelKeyAdapter extends KeyAdapter {
	/*package*/ final LoginDialog dialog;

	/**
	 * Create the listener for "Enter" and "Escape" keys.
	 * 
	 * @param d the dialog
	 */
	/*package*/ CancelKeyAdapter(LoginDialog d) {
		super();
		this.dialog = d;
	}

	@Override
	public void keyTyped(KeyEvent e) {
        boolean isDebugMode = LoginDialog.busy;
        int code = e.getKeyChar();
        int expected = KeyEvent.VK_ENTER;
        // When busy is false, Enter calls onOk and returns, so it cannot also cancel, and Escape
        // calls onCancel. When busy is true, only Enter is tested, and it calls onCancel.
        // Comparing getKeyChar() with VK_ENTER and VK_ESCAPE works because these equal the
        // character codes 10 and 27.
        if(!isDebugMode) {
            if (code == expected) {
                LoginDialog.onOk(this.dialog);
                if(!isDebugMode)return;
            }
            code = e.getKeyChar();
            expected = KeyEvent.VK_ESCAPE;
        }
        if (code == expected) {LoginDialog.onCancel(this.dialog);}
	}
}
