/*
 * On each action event it starts a new RefreshThread, so every event runs handleStopStatic on its
 * own thread.
 */
package com.sonyericsson.cs.ma3.serviceclient.tree.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartRefreshListener implements ActionListener {
   final DraggableWindow owner;
   StartRefreshListener(DraggableWindow window) {
      super();
      owner = window;
   }
   @Override
   public void actionPerformed(ActionEvent e) {
      new RefreshThread(this).start();
   }
}
