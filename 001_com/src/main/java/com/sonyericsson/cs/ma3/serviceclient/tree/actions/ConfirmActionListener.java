/*
 * Handles an action in two steps. It first writes a debug log entry whose extra argument is an
 * image loaded through ImageLoader, and then it toggles the window's popup. The log text and the
 * image name come from a two-entry string table that a static initializer builds once, when the
 * class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.tree.actions;

import com.sonyericsson.cs.ma3.constants.resources.ImageLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Logs the action and toggles the popup of the window.
 *
 */
final class ConfirmActionListener implements ActionListener {
    final DraggableWindow window;
    private static final String[] strings;

    static {
        String[] encoded = {
            "", "",
        };
        String[] decoded = new String[encoded.length];
        // Each entry becomes a char array, and each character is XORed with a key chosen by its
        // index mod 5, so index 7 uses the key for position 2.
        for (int n = 0; n < encoded.length; n++) {
            char[] work = encoded[n].toCharArray();
            int i = 0;
            for (; i < work.length; i++) {
                switch (i % 5) {
                case 0:
                    work[i] ^= 6;
                    break;
                case 1:
                    work[i] ^= 69;
                    break;
                case 2:
                    work[i] ^= 94;
                    break;
                case 3:
                    work[i] ^= 33;
                    break;
                default:
                    work[i] ^= 26;
                    break;
                }
            }
            decoded[n] = new String(work).intern();
        }
        strings = decoded;
    }

    /**
     * @param window
     */
    ConfirmActionListener(DraggableWindow window) {
        this.window = window;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        DraggableWindow.getLogger().logDebug(strings[0], ImageLoader.load(strings[1]));
        this.window.togglePopup();
    }
}
