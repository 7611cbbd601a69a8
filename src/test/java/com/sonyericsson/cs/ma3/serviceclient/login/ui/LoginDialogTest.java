/*
 * Opens a real LoginDialog on the event thread, fills its user name and password, and answers it
 * the way a user would. The result, user name and password the caller reads after show() returns
 * are then checked.
 */
package com.sonyericsson.cs.ma3.serviceclient.login.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** Job "log in from the login dialog": the user's answer reaches the caller of show(). */
class LoginDialogTest {

	/**
	 * The answer is queued with invokeLater before show() is called, so it runs on the event
	 * thread once show() is under way. The dialog is read only after show() returns. The links
	 * flag is passed straight to createDialog.
	 */
	private static LoginDialog answer(boolean links, java.util.function.Consumer<LoginDialog> user) throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		LoginDialog[] dialog = new LoginDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = LoginDialog.createDialog(null, links));
		SwingUtilities.invokeLater(() -> {
			dialog[0].userName.setText("alice");
			dialog[0].password.setText("secret");
			user.accept(dialog[0]);
		});
		dialog[0].show();
		return dialog[0];
	}

	@Test
	void okButtonHandsTheCredentialsToTheCaller() throws Exception {
		// A click on OK must hand back both fields, the password as a char array.
		LoginDialog d = answer(false, dialog -> dialog.okButton.doClick());
		assertEquals(LoginDialog.RESULT_OK, d.getResult());
		assertEquals("alice", d.getUserName());
		assertArrayEquals("secret".toCharArray(), d.getPassword());
	}

	@Test
	void enterAcceptsAndEscapeCancels() throws Exception {
		// Each answer opens a fresh dialog. A KEY_TYPED event carrying a newline on the password
		// field goes to OkKeyAdapter, and one carrying character 27 on the cancel button goes to
		// CancelKeyAdapter.
		LoginDialog ok = answer(false, dialog -> new OkKeyAdapter(dialog).keyTyped(
				new KeyEvent(dialog.password, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n')));
		assertEquals(LoginDialog.RESULT_OK, ok.getResult());
		LoginDialog cancel = answer(false, dialog -> new CancelKeyAdapter(dialog).keyTyped(
				new KeyEvent(dialog.cancelButton, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, (char) 27)));
		assertEquals(LoginDialog.RESULT_CANCEL, cancel.getResult());
	}
}
