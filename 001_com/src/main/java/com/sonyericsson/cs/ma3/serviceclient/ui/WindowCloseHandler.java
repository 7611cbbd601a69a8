package com.sonyericsson.cs.ma3.serviceclient.ui;

import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientController;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ends the client when the user closes its main window (the window itself does nothing on close).
 */
public class WindowCloseHandler extends WindowAdapter {

	protected final BaseWindow window;

	public WindowCloseHandler(BaseWindow window) {
		this.window = window;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		ClientController.getInstance().exit();
	}
}
