/*
 * Action listener that, on each action, creates a new StartTask holding this listener and calls
 * its start(); the frame and the Localizer from construction are kept in package-visible final
 * fields.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui;

import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartActionListener implements ActionListener {

    final Localizer config;
    final ClientFrame frame;

    StartActionListener(ClientFrame frame, Localizer config) {
        super();
        this.frame = frame;
        this.config = config;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new StartTask(this).start();
    }
}
