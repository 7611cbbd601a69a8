package com.sonyericsson.cs.ma3.serviceclient.impl.desktop.gui.ui.compact;

import com.sonyericsson.cs.ma3.serviceclient.ui.ServiceHandler;

/**
 * The user interface of the compact window mode (client type 2): the single-session handler of
 * {@link ServiceHandler}, one instance for the client.
 */
public class CompactServiceHandler extends ServiceHandler {

	private static CompactServiceHandler instance;

	protected CompactServiceHandler() {
	}

	public static synchronized CompactServiceHandler getInstance() {
		if (instance == null) {
			instance = new CompactServiceHandler();
		}
		return instance;
	}
}
