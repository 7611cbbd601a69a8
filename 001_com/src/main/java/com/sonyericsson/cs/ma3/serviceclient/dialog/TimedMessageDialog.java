package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * A message dialog of a level (1 warning, 2 error, other information) that may be dismissed after a time
 * (see {@link DismissTask}).
 */
public class TimedMessageDialog extends MessageDialog {

	private static final long serialVersionUID = 1L;

	public TimedMessageDialog(Frame owner, String text, int level) {
		super(owner, text, toMessageType(level), JOptionPane.DEFAULT_OPTION);
	}

	private static int toMessageType(int level) {
		switch (level) {
		case 1:
			return JOptionPane.WARNING_MESSAGE;
		case 2:
			return JOptionPane.ERROR_MESSAGE;
		default:
			return JOptionPane.INFORMATION_MESSAGE;
		}
	}
}
