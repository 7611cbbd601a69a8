package com.sonyericsson.cs.ma3.serviceclient.login.ui;

/**
 * The login dialog without blocking its caller: it is shown at once, and the caller polls
 * {@link #isDone()} until the user has answered, then reads the answer.
 */
public class LoginWorker {

	private final LoginDialog dialog;

	private LoginWorker(boolean links) {
		this.dialog = LoginDialog.createDialog(null, links);
		this.dialog.dialog.setModal(false);
		this.dialog.show();
	}

	/**
	 * @param links true to show link labels instead of buttons
	 * @return the worker, its dialog shown
	 */
	public static LoginWorker create(boolean links) {
		return new LoginWorker(links);
	}

	public void setServiceLabel(String label) {
		this.dialog.setServiceLabel(label);
	}

	/** @return true once the user has accepted or cancelled the dialog */
	public boolean isDone() {
		return !this.dialog.dialog.isVisible();
	}

	public int getResult() {
		return this.dialog.getResult();
	}

	public String getUserName() {
		return this.dialog.getUserName();
	}

	public char[] getPassword() {
		return this.dialog.getPassword();
	}

	public void dispose() {
		this.dialog.dialog.dispose();
	}
}
