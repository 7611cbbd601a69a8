/*
 * Sends a click on the synchronisation mark to runLogNotice of the status panel given at
 * construction, which does the work.
 */
package com.sonyericsson.cs.ma3.serviceclient.ui.status;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Notes a click on the synchronisation mark.
 */
final class SyncListener implements ActionListener {

   final ServiceStatusPanel panel;

   SyncListener(ServiceStatusPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      ServiceStatusPanel.runLogNotice(panel);
   }
}
