/*
 * Forwards every action event to the window given at construction and toggles that window's popup.
 * The event's own details are never read.
 */
package com.sonyericsson.cs.ma3.serviceclient.tree.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles the popup of the window.
 *
 */
final class ApplyActionListener implements ActionListener {
    final DraggableWindow window;
    /**
     * @param window
     */
    ApplyActionListener(DraggableWindow window) {
        this.window = window;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        this.window.togglePopup();
    }
}
