/*
 * Runnable that calls setVisible(true) on the given frame; ClientController.showWindow queues it
 * on the event dispatch thread after layout.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui;

final class VisibilityTask implements Runnable {

    final ClientFrame frame;
    final ClientController controller;

    VisibilityTask(ClientController controller, ClientFrame frame) {
        super();
        this.controller = controller;
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.setVisible(true);
    }
}
