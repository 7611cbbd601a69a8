/*
 * Action listener that, each time it fires, sets the global Log4jLogger level to infoLevel
 * whatever the event; the frame given at construction is only stored.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui;

import com.sonyericsson.cs.common.log4jExtension.Log4jLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InfoLogActionListener implements ActionListener {

    final ClientFrame frame;

    InfoLogActionListener(ClientFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Log4jLogger.setLevel(Log4jLogger.infoLevel);
    }
}
