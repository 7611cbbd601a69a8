package com.sonyericsson.cs.ma3.serviceclient.login.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Modal dialog that asks the user for the user name and password of a
 * service (the "auth" window mode). The answer is read by the caller after
 * {@link #show()} returns.
 */
public class LoginDialog {

	/** Result when the user accepted the dialog. */
	public static final int RESULT_OK = 1;
	/** Result when the user cancelled the dialog. */
	public static final int RESULT_CANCEL = 2;

	/*package*/ static boolean busy;

	/*package*/ final JDialog dialog;
	/*package*/ final JLabel serviceLabel = new JLabel();
	/*package*/ final JTextField userName = new JTextField(20);
	/*package*/ final JPasswordField password = new JPasswordField(20);
	/*package*/ final JCheckBox authCommand = new JCheckBox();
	/*package*/ final JButton okButton;
	/*package*/ final JButton cancelButton;
	private int result = RESULT_CANCEL;

	private LoginDialog(Frame owner, boolean links) {
		this.dialog = new JDialog(owner, true);
		String okText = UIManager.getString("OptionPane.okButtonText");
		String cancelText = UIManager.getString("OptionPane.cancelButtonText");
		this.okButton = new JButton(okText);
		this.cancelButton = new JButton(cancelText);
		this.authCommand.setVisible(false);
		this.authCommand.setSelected(true);

		JPanel fields = new JPanel(new GridLayout(0, 1));
		fields.add(this.serviceLabel);
		fields.add(this.userName);
		fields.add(this.password);
		fields.add(this.authCommand);

		JPanel buttons = new JPanel();
		if (links) {
			JLabel okLink = new JLabel(okText);
			JLabel cancelLink = new JLabel(cancelText);
			okLink.addMouseListener(new OkLinkMouseAdapter(this, okLink));
			cancelLink.addMouseListener(new CancelLinkMouseAdapter(this, cancelLink));
			buttons.add(okLink);
			buttons.add(cancelLink);
		} else {
			this.okButton.addActionListener(new OkActionListener(this));
			this.cancelButton.addActionListener(new CancelActionListener(this));
			buttons.add(this.okButton);
			buttons.add(this.cancelButton);
		}
		this.userName.addKeyListener(new OkKeyAdapter(this));
		this.password.addKeyListener(new OkKeyAdapter(this));
		this.cancelButton.addKeyListener(new CancelKeyAdapter(this));

		this.dialog.getContentPane().add(fields, BorderLayout.CENTER);
		this.dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		this.dialog.pack();
		this.dialog.setLocationRelativeTo(owner);
	}

	/**
	 * Create the dialog.
	 * 
	 * @param owner the owning frame, or null
	 * @param links true to show link labels instead of buttons
	 * @return the dialog
	 */
	public static LoginDialog createDialog(Frame owner, boolean links) {
		return new LoginDialog(owner, links);
	}

	public void setServiceLabel(String label) {
		this.serviceLabel.setText(label);
		this.dialog.setTitle(label);
	}

	/** Fills in the user name the dialog starts with. */
	public void setInitialValue(String name) {
		this.userName.setText(name);
	}

	public void setAuthCommandPresent(boolean present) {
		this.authCommand.setVisible(present);
	}

	public void setAuthCommand(String command) {
		this.authCommand.setText(command);
	}

	/** Show the dialog; returns when the user has answered. */
	public void show() {
		this.dialog.setVisible(true);
	}

	public int getResult() {
		return this.result;
	}

	public String getUserName() {
		return this.userName.getText();
	}

	public char[] getPassword() {
		return this.password.getPassword();
	}

	/** @return true if the stored authentication command stays in use */
	public boolean isEnabled() {
		return this.authCommand.isSelected();
	}

	/*package*/ static void onOk(LoginDialog d) {
		close(d, RESULT_OK);
	}

	/*package*/ static void onCancel(LoginDialog d) {
		close(d, RESULT_CANCEL);
	}

	/*package*/ static void onOkLink(LoginDialog d) {
		onOk(d);
	}

	/*package*/ static void onCancelLink(LoginDialog d) {
		onCancel(d);
	}

	private static void close(LoginDialog d, int result) {
		d.result = result;
		d.dialog.setVisible(false);
		d.dialog.dispose();
	}
}
