package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * A modal dialog where one of the given choices is selected from a list and confirmed with OK.
 */
public class SelectionDialog extends MessageDialog {

	private static final long serialVersionUID = 1L;

	public SelectionDialog(Frame owner, String title, String label, Vector choices, String defaultChoice) {
		super(owner, label, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		getPane().setWantsInput(true);
		getPane().setSelectionValues(choices.toArray());
		getPane().setInitialSelectionValue(defaultChoice);
		pack();
	}

	/**
	 * Shows the choices and waits for the selection.
	 * 
	 * @return the selected choice, or null if the dialog was cancelled
	 */
	public String getResult() {
		show();
		if (getChosenOption() != JOptionPane.OK_OPTION) {
			return null;
		}
		Object value = getPane().getInputValue();
		return value == JOptionPane.UNINITIALIZED_VALUE ? null : (String) value;
	}
}
