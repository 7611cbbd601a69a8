package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A search field of the search dialog with its label above it. */
final class LabeledField extends JPanel {

	private static final long serialVersionUID = 1L;

	final UpdateSearchDialog dialog;

	LabeledField(UpdateSearchDialog dialog, String label, JTextField field) {
		super(new BorderLayout());
		this.dialog = dialog;
		setOpaque(false);
		add(new JLabel(label), BorderLayout.NORTH);
		add(field, BorderLayout.CENTER);
	}
}
