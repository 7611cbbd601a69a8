/*
 * Runs back-end tasks against sessions registered in the shared SessionCache. The host side of
 * each session is a HostSession, which records every call as one plain string. A test registers
 * sessions by id, starts a task thread and waits for it, then compares the recorded strings and
 * what the cache still holds. After each test the ids s1 and s2 are removed, so the singleton
 * cache doesn't leak sessions between tests.
 */
package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sonyericsson.cs.ma3.serviceclient.backend.session.cache.SessionCache;
import com.sonyericsson.cs.ma3.serviceclient.connection.DefaultConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceList;

import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.omsiforum.implementationframework.OmsiSender;
import org.omsiforum.implementationframework.common.BackEndSessionParameters;
import org.omsiforum.implementationframework.common.DeviceConnection;
import org.omsiforum.implementationframework.omsieventhandler.event.UserInteractionResultEvent;

/**
 * Job "the head-less back-end answers the OMSI host": a command of a session runs as a task that answers through
 * the session's sender, as the back-end's receiver starts it.
 */
class OmsiBackEndTest {

	/** The host's side of one session: records what the back-end sends. */
	private static class HostSession implements OmsiSender {
		private final String id;
		/**
		 * Each callback appends one line, such as "result <user> <code>", so a test can check the
		 * whole exchange with a single list equality.
		 */
		final List<String> received = new ArrayList<String>();

		HostSession(String id) {
			this.id = id;
		}

		public String getSessionID() {
			return id;
		}

		public void phoneConnected(String sessionId, DeviceConnection connection) {
			received.add("connected");
		}

		public void sendResult(String userId, int code, String message) {
			received.add("result " + userId + " " + code);
		}

		public void sendStatus(String userId, int code, String message) {
			received.add("status " + userId + " " + code);
		}

		public void sendProgress(String userId, int step, String message, int progress, int totalProgress) {
			received.add("progress " + userId);
		}

		public void updatePhoneResult(String userId) {
			received.add("updated " + userId);
		}

		public void shutDownModuleResult(String userId) {
			received.add("shut down " + userId);
		}
	}

	private final SessionCache cache = SessionCache.getInstance();

	/**
	 * Registers session parameters wrapping the new host under the given id and returns the host,
	 * so a test can read what was sent to it.
	 */
	private HostSession open(String id) {
		HostSession host = new HostSession(id);
		cache.addSession(id, new BackEndSessionParameters(host));
		return host;
	}

	/**
	 * The join is bounded at 5 s. A task still running after that does not fail here, but the
	 * assertions may then see partial output.
	 */
	private static void run(Thread task) throws InterruptedException {
		task.start();
		task.join(5000);
	}

	@AfterEach
	void closeSessions() {
		cache.removeSession("s1");
		cache.removeSession("s2");
	}

	@Test
	void logoutAnswersTheUserAndClosesTheSession() throws InterruptedException {
		HostSession first = open("s1");
		open("s2");

		// The sender comes back from the cache, so the task answers through the registered
		// HostSession. The test expects one result with code 1101, s1 removed and s2 still
		// present.
		run(new LogoutTask2(cache.getSession("s1").getSender(), "alice"));

		assertEquals(List.of("result alice 1101"), first.received);
		assertNull(cache.getSession("s1"));
		assertNotNull(cache.getSession("s2"));
	}

	@Test
	void logoutOfTheLastSessionShutsTheModuleDown() throws InterruptedException {
		// A DefaultConnectionManager is built over a DeviceList proxy whose every method returns
		// null. Then, with s1 the only open session, its logout must record a shutdown line and no
		// result line.
		new DefaultConnectionManager((DeviceList) Proxy.newProxyInstance(DeviceList.class.getClassLoader(),
				new Class<?>[] { DeviceList.class }, (proxy, method, args) -> null));
		HostSession only = open("s1");

		run(new LogoutTask2(only, "alice"));

		assertEquals(List.of("shut down alice"), only.received);
	}

	@Test
	void logoutOfAnUnknownSessionIsRefused() throws InterruptedException {
		// This host is never registered in the cache, so the logout expects a single result with
		// code 101.
		HostSession gone = new HostSession("s2");

		run(new LogoutTask2(gone, "bob"));

		assertEquals(List.of("result bob 101"), gone.received);
	}

	@Test
	void aUserInteractionResultReachesTheWaitingTask() throws InterruptedException {
		// The task is built on a registered session, with the user id, the number 2 and the text
		// "yes".
		UserInteractionTask answer = new UserInteractionTask(open("s1"), "carol", 2, "yes");

		run(answer);

		// waitForResult looks up the event by the user id, and the event's source must be the very
		// task that ran.
		UserInteractionResultEvent result = UserInteractionTask.waitForResult("carol");
		assertSame(answer, result.getSource());
	}
}
