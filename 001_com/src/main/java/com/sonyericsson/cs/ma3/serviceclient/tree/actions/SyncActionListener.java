/*
 * On an action event it attaches the window's core to the hub's active item and shows the result.
 * It then removes the session registered under the core alias's name.
 */
package com.sonyericsson.cs.ma3.serviceclient.tree.actions;

import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SyncActionListener implements ActionListener {
   final DraggableWindow owner;
   SyncActionListener(DraggableWindow window) {
      super();
      owner = window;
   }
   @Override
   public void actionPerformed(ActionEvent e) {
      ClientWindow.getInstance().getContext().getHub().getActive().attach(DraggableWindow.getCore(owner)).show();
      ClientWindow.getTitleProvider().removeSession(DraggableWindow.getCoreAlias(owner).getName());
   }
}
