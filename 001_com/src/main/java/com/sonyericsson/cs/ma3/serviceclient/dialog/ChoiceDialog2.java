package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * A modal question answered by pressing one of the given choices.
 */
public class ChoiceDialog2 extends MessageDialog {

	private static final long serialVersionUID = 1L;

	public ChoiceDialog2(Frame owner, String title, String text, Vector choices, String defaultChoice) {
		super(owner, text, JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION);
		getPane().setOptions(choices.toArray());
		getPane().setInitialValue(defaultChoice);
		pack();
	}

	/**
	 * Shows the question and waits for the answer.
	 * 
	 * @return the choice pressed, or null if the dialog was closed
	 */
	public String getResult() {
		show();
		Object value = getPane().getValue();
		return value instanceof String ? (String) value : null;
	}
}
