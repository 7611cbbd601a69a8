/*
 * Action listener that opens a modal TreeView through DialogManager. The view's parent is
 * ClientWindow's current frame, and its tree model comes from the stored frame through the static
 * ClientFrame.getTreeModel.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui;

import com.sonyericsson.cs.ma3.serviceclient.dialog.DialogManager;
import com.sonyericsson.cs.ma3.serviceclient.ui.api.gui.widgets.tree.TreeView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SendActionListener implements ActionListener {

    final ClientFrame frame;

    SendActionListener(ClientFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DialogManager.getInstance().showModal(
                new TreeView(ClientWindow.getInstance().getFrame(), ClientFrame.getTreeModel(frame)));
    }
}
