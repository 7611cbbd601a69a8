package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.tree.TreePath;

/**
 * A mouse click action listener for tree nodes.
 */
final class TreeClickListener extends MouseAdapter {

	/**
	 * The containing swing panel.
	 */
	final BrowserPanel mPanel;

	/**
	 * Creates a new tree click listener.
	 * 
	 * @param panel The containing swing panel.
	 */
	TreeClickListener(BrowserPanel panel) {
		super();
		mPanel = panel;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		TreePath path = null;
		int row = BrowserPanel.getTree(mPanel).getRowForLocation(event.getX(), event.getY());
		if (row != -1) {
			path = BrowserPanel.getTree(mPanel).getPathForLocation(event.getX(), event.getY());
		} else {
			return;
		}

		if (event.getClickCount() == 2) {            
			BrowserPanel.setTreeSelected(mPanel, true);
		} else {
			return;
		}

		BrowserPanel.getActionButton(mPanel).setEnabled(true);
		Iterator<TreePath> iterator = BrowserPanel.getSelectedPaths(mPanel).iterator();

		// A double click on an already selected path deselects it.
		while (iterator.hasNext()) {
			TreePath currentPath = (TreePath) iterator.next();
			boolean match = path.toString().equals(currentPath.toString());
			if (match) {
				iterator.remove();
				BrowserPanel.getSelectionHandler(mPanel).update(BrowserPanel.getSelectedPaths(mPanel));
				return;
			}
		}

		BrowserPanel.getSelectedPaths(mPanel).add(path);
		BrowserPanel.getSelectionHandler(mPanel).update(BrowserPanel.getSelectedPaths(mPanel));
	}
}
