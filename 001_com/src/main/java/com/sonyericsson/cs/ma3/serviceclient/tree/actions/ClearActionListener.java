package com.sonyericsson.cs.ma3.serviceclient.tree.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles the notification setting of the window.
 *
 */
final class ClearActionListener implements ActionListener {
    final DraggableWindow window;

    /**
     * @param window window
     */
    ClearActionListener(DraggableWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.window.toggleNotify();
    }
}
