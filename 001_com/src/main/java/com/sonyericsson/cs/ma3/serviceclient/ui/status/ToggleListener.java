package com.sonyericsson.cs.ma3.serviceclient.ui.status;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Connects to or disconnects from the server when the connection button is clicked.
 */
final class ToggleListener implements ActionListener {

   final ServiceStatusPanel panel;

   ToggleListener(ServiceStatusPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      ServiceStatusPanel.runToggleConnection(panel);
   }
}
