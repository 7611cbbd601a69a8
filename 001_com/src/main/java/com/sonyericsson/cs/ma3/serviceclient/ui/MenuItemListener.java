package com.sonyericsson.cs.ma3.serviceclient.ui;

import com.sonyericsson.cs.common.log4jExtension.Log4jLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The debug item of the main window's menu in client modes 2 and 3: logs from the debug level on.
 */
final class MenuItemListener implements ActionListener {

	final BaseWindow window;

	MenuItemListener(BaseWindow window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Log4jLogger.setLevel(Log4jLogger.debugLevel);
	}
}
