/*
 * Keeps the browser panel's toggle button tooltip in step with its selection. After each click the
 * tooltip is set to one of two localized texts, chosen by whether the button is selected at that
 * moment, and the panel is then refreshed.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse click listener which updates the toggle button tooltip and
 * refreshes the panel.
 */
final class TooltipClickListener extends MouseAdapter {

    /**
     * The containing swing panel.
     */
    final BrowserPanel mPanel;

    /**
     * Creates a new click listener.
     * 
     * @param panel The containing panel.
     */
    TooltipClickListener(BrowserPanel panel) {
        super();
        mPanel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Index 0 of strings gives the localization key for the selected state, and index 1 the
        // key for the deselected state.
        if (BrowserPanel.getToggleButton(mPanel).isSelected()) {
            BrowserPanel.getToggleButton(mPanel).setToolTipText(
                    BrowserPanel.getLocalizer(mPanel).getString(strings[0]));
        } else {
            BrowserPanel.getToggleButton(mPanel).setToolTipText(
                    BrowserPanel.getLocalizer(mPanel).getString(strings[1]));
        }

        // The refresh runs on every click, whichever tooltip was chosen, and comes after the
        // tooltip text has been set.
        BrowserPanel.refresh(mPanel);
    }

    /**
     * Holds exactly two keys, read only by index in mouseClicked.
     */
    private static final String[] strings;
    // Decodes the obfuscated string constants.
    static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] array = encoded[n].toCharArray();
            for (int i = 0; i < array.length; i++) {
                char c = array[i];
                switch(i % 5) {
                    case 0:
                        c ^= 0x76;
                        break;
                    case 1:
                        c ^= 0x41;
                        break;
                    case 2:
                        c ^= 0x4;
                        break;
                    case 3:
                        c ^= 0x26;
                        break;
                    default:
                        c ^= 0x19;
                }
                array[i] = c;
            }
            strings[n] = new String(array).intern();
        }
    }
}
