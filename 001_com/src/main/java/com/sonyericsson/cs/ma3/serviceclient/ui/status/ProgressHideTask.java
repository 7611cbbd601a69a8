package com.sonyericsson.cs.ma3.serviceclient.ui.status;

import java.util.TimerTask;

/**
 * Hides the progress bar of the status bar a while after the progress is complete.
 */
final class ProgressHideTask extends TimerTask {

   final ServiceStatusPanel panel;

   ProgressHideTask(ServiceStatusPanel panel) {
      this.panel = panel;
   }

   @Override
   public void run() {
      panel.hideProgressBar();
   }
}
