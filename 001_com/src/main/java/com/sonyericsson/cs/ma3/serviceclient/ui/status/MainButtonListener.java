package com.sonyericsson.cs.ma3.serviceclient.ui.status;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the client between active and inactive when the main button is clicked.
 */
final class MainButtonListener implements ActionListener {

   final ServiceStatusPanel panel;

   MainButtonListener(ServiceStatusPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      ServiceStatusPanel.runToggleActive(panel);
   }
}
