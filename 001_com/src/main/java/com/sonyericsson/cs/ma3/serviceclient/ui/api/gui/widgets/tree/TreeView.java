/*
 * Shows a tree model in a modal dialog that scrolls, has a fixed size of 300 by 400 and is centred
 * on its owner.
 */
package com.sonyericsson.cs.ma3.serviceclient.ui.api.gui.widgets.tree;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * A modal window that shows a tree.
 */
public class TreeView extends JDialog {

	private static final long serialVersionUID = 1L;

	public TreeView(Frame owner, TreeModel model) {
		// True makes the dialog modal, so setVisible(true) blocks the caller until the dialog
		// closes.
		super(owner, true);
		JTree tree = new JTree(model);
		// The root stays hidden, so its children show as the top rows.
		tree.setRootVisible(false);
		getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
		setSize(300, 400);
		setLocationRelativeTo(owner);
	}
}
