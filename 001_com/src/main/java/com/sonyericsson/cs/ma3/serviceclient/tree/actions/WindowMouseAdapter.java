package com.sonyericsson.cs.ma3.serviceclient.tree.actions;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * MouseAdapter for the window.
 *
 */
final class WindowMouseAdapter extends MouseAdapter {
    final DraggableWindow window;
    /**
     * @param window parent window
     */
    WindowMouseAdapter(DraggableWindow window) {
        this.window = window;
    }
    @Override
    public void mousePressed(MouseEvent evt) {
        if ((!DraggableWindow.controlFlag) && evt.getButton() == MouseEvent.BUTTON1) {
            this.window.setDraggingFlag(true);
            this.window.setDragStartX(evt.getX());
            this.window.setDragStartY(evt.getY());
        }
    }
    @Override
    public void mouseReleased(MouseEvent evt) {
        this.window.setDraggingFlag(false);
        LocationCache.getInstance().savePosition(this.window);
    }
    @Override
    public void mouseClicked(MouseEvent evt) {
        // a double click with the first button is required unless the control flag is set
        if (evt.getButton() == MouseEvent.BUTTON1
                && (DraggableWindow.controlFlag || evt.getClickCount() == 2)) {
            this.window.fireAction();
        }
    }
}
