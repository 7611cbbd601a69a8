package com.sonyericsson.cs.ma3.serviceclient.ui.api.gui.devices.type2;

import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import com.sonyericsson.cs.ma3.serviceclient.ui.BaseWindow;
import com.sonyericsson.cs.ma3.serviceclient.ui.MenuActionHandler;
import com.sonyericsson.cs.ma3.serviceclient.ui.WindowCloseHandler;

import java.awt.event.ActionEvent;

/**
 * The main window of client mode 2 (one request at a time, shown by the service handler's panel). Its menu
 * item shows the about dialog, as in the authentication mode; the item's text is not known, so it has none.
 */
public class DefaultServiceConfig extends BaseWindow {

	private static final long serialVersionUID = 1L;

	@Override
	protected WindowCloseHandler createPanel(BaseWindow window) {
		return new WindowCloseHandler(window);
	}

	@Override
	protected String getMenuLabel() {
		return "";
	}

	@Override
	protected MenuActionHandler createActionListener() {
		return new MenuActionHandler() {
			@Override
			public void actionPerformed(ActionEvent event) {
				ClientWindow.getTitleProvider().showAboutDialog();
			}
		};
	}
}
