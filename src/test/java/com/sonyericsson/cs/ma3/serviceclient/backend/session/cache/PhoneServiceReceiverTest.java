/*
 * Registers session r1 in SessionCache with a sender made by a dynamic proxy, and one Endpoint
 * with path usb/1 in ServiceRegistry, then calls getAllConnections for r1. The test does not
 * assume the report arrives before that call returns: it polls for up to five seconds until the
 * sender records a phoneConnected call. That call's first argument must be the session ID r1. Both
 * shared instances are cleared after each test, so the entries do not reach other tests.
 */
package com.sonyericsson.cs.ma3.serviceclient.backend.session.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma3.serviceclient.connection.ServiceRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.Endpoint;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.omsiforum.implementationframework.OmsiSender;
import org.omsiforum.implementationframework.common.BackEndSessionParameters;

/**
 * Job "the host asks the back-end for the connected phones": the receiver starts the command's task for the
 * session, which reports each registered phone to the session's sender.
 */
class PhoneServiceReceiverTest {

	/**
	 * A CopyOnWriteArrayList, since the proxy may add to it from another thread while the test
	 * thread polls it.
	 */
	private final List<String> received = new CopyOnWriteArrayList<String>();

	/**
	 * getSessionID answers r1, phoneConnected records its first argument, and every other call
	 * returns null.
	 */
	private final OmsiSender host = (OmsiSender) Proxy.newProxyInstance(OmsiSender.class.getClassLoader(),
			new Class<?>[] { OmsiSender.class }, (proxy, method, args) -> {
				if (method.getName().equals("getSessionID")) {
					return "r1";
				}
				if (method.getName().equals("phoneConnected")) {
					received.add((String) args[0]);
				}
				return null;
			});

	@AfterEach
	void close() {
		SessionCache.getInstance().removeSession("r1");
		ServiceRegistry.getInstance().remove("usb/1");
	}

	@Test
	void connectedPhonesAreReportedToTheSession() throws InterruptedException {
		SessionCache.getInstance().addSession("r1", new BackEndSessionParameters(host));
		ServiceRegistry.getInstance().register("usb/1", (Endpoint) Proxy.newProxyInstance(
				Endpoint.class.getClassLoader(), new Class<?>[] { Endpoint.class },
				(proxy, method, args) -> method.getName().equals("getFullPath") ? "usb/1" : null));

		new PhoneServiceReceiver().getAllConnections("r1", "alice");

		long end = System.currentTimeMillis() + 5000;
		while (received.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// One report came in, and it carries the session ID r1, not the endpoint path usb/1.
		assertEquals(List.of("r1"), received);
	}
}
