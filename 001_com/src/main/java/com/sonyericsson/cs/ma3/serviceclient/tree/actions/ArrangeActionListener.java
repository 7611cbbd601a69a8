/*
 * Forwards every action event to the window given at construction and toggles its shuffle setting.
 * Any source that fires an action toggles it.
 */
package com.sonyericsson.cs.ma3.serviceclient.tree.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles the shuffle setting of the window.
 *
 */
final class ArrangeActionListener implements ActionListener {
    final DraggableWindow window;
    /**
     * @param window
     */
    ArrangeActionListener(DraggableWindow window) {
        this.window = window;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        this.window.toggleShuffle();
    }
}
