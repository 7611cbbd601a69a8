package com.sonyericsson.cs.ma3.serviceclient.ui.status;

import javax.swing.ImageIcon;

/**
 * Shows a new status icon on the main button, on the event dispatch thread.
 */
final class IconUpdateTask implements Runnable {

   final ServiceStatusPanel panel;
   final ImageIcon icon;

   IconUpdateTask(ServiceStatusPanel panel, ImageIcon icon) {
      this.panel = panel;
      this.icon = icon;
   }

   @Override
   public void run() {
      ServiceStatusPanel.getMainButton(panel).setButtonIcon(icon);
   }
}
