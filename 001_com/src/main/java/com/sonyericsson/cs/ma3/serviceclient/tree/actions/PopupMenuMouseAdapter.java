/*
 * Opens the window's popup menu at the click point, relative to the window, on a right click while
 * the menu is not already showing.
 */
package com.sonyericsson.cs.ma3.serviceclient.tree.actions;

import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * MouseAdapter that shows the popup menu on a right click.
 *
 */
final class PopupMenuMouseAdapter extends MouseAdapter {
    final DraggableWindow window;
    /**
     * @param window parent window
     */
    PopupMenuMouseAdapter(DraggableWindow window) {
        this.window = window;
    }
    @Override
    public void mouseClicked(MouseEvent event) {
        int modifiers = event.getModifiers();
        if (!DraggableWindow.controlFlag) {
            // The modifiers must equal the right-button mask exactly, so a right click made while
            // a modifier key is held is ignored.
            if (modifiers != InputEvent.BUTTON3_MASK) {
                return;
            }
            if (this.window.isPopupVisible()) {
                return;
            }
            // The value tested below is then taken from the client settings status, and the menu
            // appears only when it equals 1.
            modifiers = ClientWindow.getInstance().getContext().getSettings().getStatus();
        }
        if (modifiers == 1) {
            this.window.getPopupMenu().show(this.window, event.getX(), event.getY());
        }
    }
}
