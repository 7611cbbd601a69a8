package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * A modal dialog showing a text with an OK button; it closes when a button is pressed.
 */
public class MessageDialog extends BaseDialog implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	private final JOptionPane pane;

	public MessageDialog(Frame owner, String text) {
		this(owner, text, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION);
	}

	/**
	 * @return a message dialog placed over its owner
	 */
	public static MessageDialog create(Frame owner, String text) {
		MessageDialog dialog = new MessageDialog(owner, text);
		dialog.centerOnOwner();
		return dialog;
	}

	protected MessageDialog(Frame owner, Object message, int messageType, int optionType) {
		super(owner);
		setModal(true);
		pane = new JOptionPane(message, messageType, optionType);
		pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, this);
		getContentPane().add(pane);
		pack();
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			setVisible(false);
		}
	}

	/**
	 * @return the option pane shown by the dialog
	 */
	protected JOptionPane getPane() {
		return pane;
	}

	/**
	 * @return the option the user chose, JOptionPane.CLOSED_OPTION if the dialog was closed otherwise
	 */
	protected int getChosenOption() {
		Object value = pane.getValue();
		return value instanceof Integer ? ((Integer) value).intValue() : JOptionPane.CLOSED_OPTION;
	}
}
