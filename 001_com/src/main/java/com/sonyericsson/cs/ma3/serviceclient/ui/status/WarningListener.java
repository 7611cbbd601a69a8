/*
 * Sends a click on the warning mark to runLogWarning of the status panel given at construction,
 * which does the work.
 */
package com.sonyericsson.cs.ma3.serviceclient.ui.status;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Notes a click on the warning mark.
 */
final class WarningListener implements ActionListener {

   final ServiceStatusPanel panel;

   WarningListener(ServiceStatusPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      ServiceStatusPanel.runLogWarning(panel);
   }
}
