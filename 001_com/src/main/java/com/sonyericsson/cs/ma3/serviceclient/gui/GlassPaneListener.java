package com.sonyericsson.cs.ma3.serviceclient.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens on the glass pane of the main window while the client is busy, so that mouse clicks do not reach
 * the window below it.
 */
final class GlassPaneListener extends MouseAdapter {

    @Override
    public void mouseClicked(MouseEvent event) {
        event.consume();
    }
}
