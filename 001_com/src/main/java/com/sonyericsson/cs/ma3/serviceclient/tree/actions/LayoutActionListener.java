package com.sonyericsson.cs.ma3.serviceclient.tree.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles the repeat setting of the window.
 *
 */
final class LayoutActionListener implements ActionListener {
    final DraggableWindow window;
    /**
     * @param window window
     */
    LayoutActionListener(DraggableWindow window) {
        this.window = window;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        this.window.toggleRepeat();
    }
}
