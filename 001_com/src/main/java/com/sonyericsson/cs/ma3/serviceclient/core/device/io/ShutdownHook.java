/*
 * Runnable that SessionDeviceConnection registers as a JVM shutdown hook; on exit it shuts down
 * the owner's ServiceClient session and does nothing if that session is null.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.io;

import com.sonyericsson.cs.ma3.serviceclient.core.io.ServiceClient;

final class ShutdownHook implements Runnable {

	final SessionDeviceConnection owner;

	ShutdownHook(SessionDeviceConnection owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ServiceClient session = SessionDeviceConnection.getSession(owner);
		if (session == null) {
			return;
		}
		session.shutdown();
	}
}
