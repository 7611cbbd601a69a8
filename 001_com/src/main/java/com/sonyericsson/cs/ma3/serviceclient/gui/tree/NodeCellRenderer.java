/*
 * Renders each tree node as a JLabel showing value.toString() with an icon loaded from the class
 * path. Branch nodes use one of two fixed resource paths chosen by expanded state, while leaves
 * ask the owning browser for a default or a selected icon path. Selected rows get an opaque blue
 * background with white text. A fresh label and icon are built on every call.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

final class NodeCellRenderer implements TreeCellRenderer {

	
    /**
     * Create a new node renderer for the specified browser instance.
     * 
     * @param parent
     *            the target browser instance
     */
    NodeCellRenderer(BrowserPanel parent) {
        super();
    	this.owner = parent;
    }


    /* (non-Javadoc)
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus) {
        // Each of the three branches below assigns the label, so it is never null when the
        // selection styling runs.
        JLabel label = null;
        if (!isLeaf && isExpanded) {
            // is expanded node
            ImageIcon icon = new ImageIcon(getClass().getClassLoader().getResource(strings[1]));
            label = new JLabel(value.toString(), icon, SwingConstants.CENTER);
        } else if (!isLeaf) {
            // is collapsed node
            ImageIcon icon = new ImageIcon(getClass().getClassLoader().getResource(strings[0]));
            label = new JLabel(value.toString(), icon, SwingConstants.CENTER);
        } else {
            // is leaf node
            String icon_path = BrowserPanel.getDefaultIconPath(owner);
            // A leaf gets the selected icon only when its row path matches one of the browser's
            // selected paths.
            Iterator it = BrowserPanel.getSelectedPaths(owner).iterator();
            while (it.hasNext()) {
                // JTree returns null for a row outside the visible range, which the null check
                // below guards.
                TreePath rowPath = tree.getPathForRow(row);
                TreePath vlp = (TreePath) it.next();
                // Paths are compared by their string form, so two distinct TreePath objects with
                // equal node names match.
                if (rowPath != null && rowPath.toString().equals(vlp.toString())) {
                    // contextual icon
                    icon_path = BrowserPanel.getSelectedIconPath(owner);
                    break;
                }
            }
            ImageIcon icon = new ImageIcon(getClass().getClassLoader().getResource(icon_path));
            label = new JLabel(value.toString(), icon, SwingConstants.CENTER);
        }
        if (isSelected) {
            label.setBackground(new Color(49, 106, 197));
            label.setForeground(Color.WHITE);
            label.setOpaque(true);
        }
        return label;
    }

    final BrowserPanel owner;
	/**
	 * Index 0 is the collapsed-branch icon path and index 1 the expanded-branch icon path.
	 */
	private static final String[] strings;

	static {
		// XOR-decode the embedded strings with a repeating five-step key
		String[] encoded = { "", "" };
		String[] out = new String[2];
		for (int s = 0; s < out.length; s++) {
			char[] chars = encoded[s].toCharArray();
			int s0 = 0;
			while (s0 < chars.length) {
				// The key repeats every five characters, so character 7 takes case 2.
				switch (s0 % 5) {
					case 0: chars[s0] ^= 0x77; break;
					case 1: chars[s0] ^= 0x25; break;
					case 2: chars[s0] ^= 0x1b; break;
					case 3: chars[s0] ^= 0x28; break;
					default: chars[s0] ^= 0x4b; break;
				}
				s0++;
			}
			out[s] = new String(chars).intern();
		}
		strings = out;
	}

}
