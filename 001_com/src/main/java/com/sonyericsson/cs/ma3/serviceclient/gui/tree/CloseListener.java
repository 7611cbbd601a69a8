/*
 * Handles an action event on a browser panel. It logs an error-level message with an icon; the
 * message is built from class strings around the panel's selected name. It then sets the panel's
 * state to 4 and hides the panel. The strings are decoded once, when the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.sonyericsson.cs.ma3.constants.resources.ImageLoader;

/** CloseListener. */
final class CloseListener implements ActionListener {

	/** Decoded strings used by this class. */
	private static final String[] strings;
	/** The panel. */
	final BrowserPanel panel;

    /** Constructor. */
	CloseListener(final BrowserPanel aBrowserPanel) {
        // The listener keeps this panel and acts only on it.
        panel = aBrowserPanel;
    }

    /** {@inheritDoc} */
	@Override
	public void actionPerformed(ActionEvent anEvent) {
		BrowserPanel.getLogger().logError(strings[3]
				+ BrowserPanel.getSelectedName(panel) + strings[0]
		                                              + strings[2], ImageLoader.load(strings[1]));
		BrowserPanel.setState(panel, 4);
		panel.setVisible(false);
	}

	/** Decodes the class strings. */
	static {
		String[] s = new String[4];

		s[0] = "";
		s[1] = "";
		s[2] = "";
		s[3] = "";

		for (int i = 0; i < s.length; i++) {
			// Each entry is replaced in place before the array is published to the final field.
			s[i] = decode(s[i]);
		}

		strings = s;
	}

	/** Decodes one of the class strings by XOR with a five-value key. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;

		while (index < chars.length) {
			int key;
			// The key cycles with position; for example, index 7 gives 7 % 5 = 2, so key 13.
			switch (index % 5) {
				case 0:
					key = 16;
					break;
				case 1:
					key = 85;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 97;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}

		return new String(chars).intern();
	}
}
