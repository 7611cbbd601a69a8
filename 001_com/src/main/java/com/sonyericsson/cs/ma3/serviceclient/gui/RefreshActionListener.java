/*
 * Action listener that, on each action, creates a new RefreshTask holding this listener and calls
 * its start(); the frame is kept in a package-visible field.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshActionListener implements ActionListener {

    final ClientFrame frame;

    RefreshActionListener(ClientFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        new RefreshTask(this).start();
    }
}
