package com.sonyericsson.cs.ma3.serviceclient.login.ui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

final class OkLinkMouseAdapter extends MouseAdapter {
	/*package*/ final LoginDialog dialog;
	/*package*/ final JLabel label;

	/**
	 * Create the listener for the OK link.
	 * 
	 * @param d the dialog
	 * @param l the link label
	 */
	/*package*/ OkLinkMouseAdapter(LoginDialog d, JLabel l) {
		super();
		this.dialog = d;
		this.label = l;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
        LoginDialog.onOkLink(this.dialog);
    }

	@Override
	public void mouseEntered(MouseEvent e) {
		this.label.setForeground(new Color(0, 0, 230));
	}

	@Override
	public void mouseExited(MouseEvent e) {
		this.label.setForeground(new Color(0, 0, 0));
	}
}
