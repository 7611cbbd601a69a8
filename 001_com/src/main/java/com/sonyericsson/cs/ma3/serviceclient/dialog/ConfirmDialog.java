package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * A modal yes/no question.
 */
public class ConfirmDialog extends MessageDialog {

	private static final long serialVersionUID = 1L;

	public ConfirmDialog(Frame owner, String title, String text) {
		super(owner, text, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
	}

	/**
	 * Shows the question and waits for the answer.
	 * 
	 * @return 1 if the user answered yes, 2 otherwise
	 */
	public int getResult() {
		show();
		return getChosenOption() == JOptionPane.YES_OPTION ? 1 : 2;
	}
}
