package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;

/**
 * Base of the client's dialogs: placing on the screen or over the owner window and the code the dialog was
 * closed with.
 */
public class BaseDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public static boolean alternateFlow;

	public static boolean guard;

	protected boolean topLevel;

	protected boolean autoHide;

	protected boolean autoClose;

	protected boolean autoDispose;

	protected boolean showButtons;

	protected boolean showStatus;

	protected int mode;

	protected int level;

	protected int returnCode;

	public BaseDialog(Frame owner) {
		super(owner);
	}

	/**
	 * Places the dialog in the middle of the screen.
	 */
	public void centerOnScreen() {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = getSize();
		setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
	}

	/**
	 * Places the dialog in the middle of its owner window.
	 */
	public void centerOnOwner() {
		setLocationRelativeTo(getOwner());
	}

	/**
	 * @return the code the dialog was closed with (by convention 1 accepted, 2 cancelled), 0 while open
	 */
	public int getState() {
		return returnCode;
	}

	protected void setReturnCode(int code) {
		returnCode = code;
	}

	/**
	 * Hides the dialog, keeping the code it was closed with.
	 */
	protected void closeWith(int code) {
		setReturnCode(code);
		setVisible(false);
	}
}
