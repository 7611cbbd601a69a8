/*
 * Turns mouse drags into window moves, measured from the drag start point the window stored
 * earlier, and asks the window to keep within its parent.
 */
package com.sonyericsson.cs.ma3.serviceclient.tree.actions;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * MouseMotionAdapter for dragging the window.
 *
 */
final class DragMotionAdapter extends MouseMotionAdapter {
    final DraggableWindow window;
    /**
     * @param window parent window
     */
    DragMotionAdapter(DraggableWindow window) {
        this.window = window;
    }
    @Override
    public void mouseDragged(MouseEvent event) {
        int dX = this.window.isDraggingEnabled() ? 1 : 0;
        if (!DraggableWindow.controlFlag) {
            if (dX == 0) {
                return;
            }
            // Horizontal offset from the stored start: a start x of 5 and an event x of 12 move
            // the window by 7.
            dX = event.getX() - this.window.getDragStartX();
        }
        int dY = event.getY() - this.window.getDragStartY();
        this.window.moveWithinParent(dX, dY);
    }
}
