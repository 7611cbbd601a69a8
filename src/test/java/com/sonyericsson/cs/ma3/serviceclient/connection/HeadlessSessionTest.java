/*
 * Tests DefaultConnectionManager and ScriptWorker with interface fakes made by a reflection proxy.
 * A script worker made for a request is found as both its queue handler and its event source, and
 * the request's endpoint is found by path in ServiceRegistry until disconnect removes both.
 * Credentials offered from another thread reach the session's service connection. A worker's
 * receiveResponses runs on an executor thread while the test thread makes selections, releases or
 * finishes the worker. The Node it returns has code 1 and the chosen script, or code 2 when none
 * was chosen.
 */
package com.sonyericsson.cs.ma3.serviceclient.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.serviceclient.api.EventSource;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.backend.session.cache.ScriptWorker;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceList;
import com.sonyericsson.cs.ma3.serviceclient.core.Endpoint;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ServiceSettings;
import com.sonyericsson.cs.ma3.serviceclient.data.Node;
import com.sonyericsson.cs.ma3.serviceclient.data.PasswordParams;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptListData;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

/**
 * Job "head-less session": without windows, each device request the core reports gets a script worker and its
 * endpoints are registered by path (where the OMSI side looks a phone up); the worker hands the offered scripts
 * to the remote user and returns the one selected.
 */
class HeadlessSessionTest {

	/** An interface instance answering the given methods by name, null/0/false otherwise. */
	@SuppressWarnings("unchecked")
	private static <T> T fake(Class<T> type, Map<String, Object> answers) {
		// Unknown methods get the zero value for a boolean, int or long return type, because a
		// proxy that returns null for a primitive return type fails with NullPointerException on
		// unboxing; any other return type gets null.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (answers.containsKey(method.getName())) {
				return answers.get(method.getName());
			}
			Class<?> r = method.getReturnType();
			if (r == boolean.class) {
				return Boolean.FALSE;
			}
			if (r == int.class) {
				return Integer.valueOf(0);
			}
			if (r == long.class) {
				return Long.valueOf(0);
			}
			return null;
		});
	}

	/**
	 * The fake request answers its identifier and name with id and lists one endpoint whose full
	 * path and name are both portPath.
	 */
	private static CoreRequest request(String id, String portPath) {
		Endpoint port = fake(Endpoint.class, Map.of("getFullPath", portPath, "getName", portPath));
		CoreRequest request = fake(CoreRequest.class, Map.of("getIdentifier", id, "getName", id,
				"getEndpoints", new Endpoint[] { port }));
		return request;
	}

	@Test
	void eachRequestGetsAWorkerAndItsPortsUntilItDisconnects() {
		DefaultConnectionManager session = new DefaultConnectionManager(fake(DeviceList.class, Map.of()));
		CoreRequest phone = request("phone-1", "USB/7");

		// The assertions below show that the returned worker is the same object found as queue
		// handler and as event source for the request, and that its endpoint is found by path in
		// the shared ServiceRegistry.
		EventSource worker = session.createScriptWorker(phone);

		assertSame(worker, session.findQueueHandler(phone));
		assertSame(worker, session.findEventSource(phone));
		assertEquals("USB/7", ServiceRegistry.getInstance().find("USB/7").getFullPath());

		// ServiceRegistry is reached through getInstance and shared, so this test relies on
		// disconnect to remove USB/7 as well as the worker.
		session.disconnect(phone);

		assertNull(session.findEventSource(phone));
		assertNull(ServiceRegistry.getInstance().find("USB/7"));
	}

	@Test
	void aMissingRequestGetsNoWorker() {
		DefaultConnectionManager session = new DefaultConnectionManager(fake(DeviceList.class, Map.of()));

		// A null request gives a null worker instead of an exception.
		assertNull(session.createScriptWorker(null));
	}

	@Test
	void theSharedProgressMayBeFinishedTwice() {
		// Only this test has the fake DeviceList answer getConfig, with
		// ServiceSettings.getInstance(); the test passes if complete and then finish both return
		// without throwing.
		DefaultConnectionManager session = new DefaultConnectionManager(
				fake(DeviceList.class, Map.of("getConfig", ServiceSettings.getInstance())));
		ProgressListener progress = session.getProgressListener();

		progress.complete();
		progress.finish();
	}

	@Test
	void credentialsOfferedBeforeTheSessionAsksAreTakenByIt() throws InterruptedException {
		DefaultConnectionManager session = new DefaultConnectionManager(fake(DeviceList.class, Map.of()));
		PasswordParams login = new PasswordParams("alice", "secret".toCharArray());
		// The offering thread is started first, and the loop waits until it is in WAITING state,
		// so the offer is pending before the session asks for credentials.
		Thread host = new Thread(() -> ProxyState.offerCredentials(login));
		host.start();
		while (host.getState() != Thread.State.WAITING) {
			Thread.sleep(10);
		}

		// createSession returns the very PasswordParams object that was offered;
		// assertTimeoutPreemptively fails the test after five seconds instead of letting it hang.
		assertSame(login, assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> session.getServiceConnection().createSession(null, null)));
		// Once the session has taken the credentials, the offering thread ends, which join and
		// isAlive confirm.
		host.join(5000);
		assertFalse(host.isAlive());
	}

	/**
	 * Wraps a script ID in a ScriptListData with an empty service name, the field the refusal test
	 * below sets to other; null and 0 are passed as they stand.
	 */
	private static ScriptListData offered(long scriptId) {
		DataScriptListInfo info = new DataScriptListInfo();
		info.aScriptId = scriptId;
		info.aServiceName = "";
		return new ScriptListData(info, null, 0);
	}

	@Test
	void theWorkerReturnsTheScriptTheRemoteUserSelects() throws Exception {
		ScriptWorker worker = new ScriptWorker(request("phone-2", "USB/8"));
		ArrayList<Object> responses = new ArrayList<Object>();
		responses.add(offered(42L));
		ExecutorService core = Executors.newSingleThreadExecutor();
		try {
			// receiveResponses runs on the executor thread while this thread makes the remote
			// user's calls, and its Future is read only after a selection.
			Future<Node> answer = core.submit(() -> worker.receiveResponses(responses, true));

			assertEquals(42L, worker.getScripts()[0].getScriptListInfo().aScriptId);
			// An ID that was not offered, 7, is refused with code 400 and does not end the wait,
			// since the valid selection that follows still gives 42.
			CodedException unknown = assertThrows(CodedException.class, () -> worker.selectScript("7", false));
			assertEquals(400, unknown.getCode());
			worker.selectScript("42", false);

			Node chosen = answer.get();
			// Code 1 marks a chosen script, and the Node's child carries the chosen ID, 42.
			assertEquals(1, chosen.getCode());
			assertEquals(42L, chosen.getChild().getScriptId());
		} finally {
			core.shutdownNow();
		}
	}

	@Test
	void aScriptRefusedWhileTheServiceIsEnabledIsNeverTheSelection() throws Exception {
		ScriptWorker worker = new ScriptWorker(request("phone-4", "USB/10"));
		ScriptListData other = offered(9L);
		other.getScriptListInfo().aServiceName = "other";
		ArrayList<Object> responses = new ArrayList<Object>();
		responses.add(other);
		ExecutorService core = Executors.newSingleThreadExecutor();
		try {
			Future<Node> answer = core.submit(() -> worker.receiveResponses(responses, true));
			worker.getScripts();

			// Script 9's service name is other, and selecting it with the flag true is refused
			// with code 101; 7 was never offered and is refused with 400.
			assertEquals(101, assertThrows(CodedException.class, () -> worker.selectScript("9", true)).getCode());
			assertEquals(400, assertThrows(CodedException.class, () -> worker.selectScript("7", false)).getCode());
			// After both refusals no script has been chosen, and release ends the wait with code
			// 2, the same code that finish gives in the next test.
			worker.release();
			assertEquals(2, answer.get().getCode());
		} finally {
			core.shutdownNow();
		}
	}

	@Test
	void finishingTheWorkerAnswersThatNoScriptWasChosen() throws InterruptedException, ExecutionException {
		ScriptWorker worker = new ScriptWorker(request("phone-3", "USB/9"));
		ArrayList<Object> responses = new ArrayList<Object>();
		responses.add(offered(5L));
		ExecutorService core = Executors.newSingleThreadExecutor();
		try {
			Future<Node> answer = core.submit(() -> worker.receiveResponses(responses, true));
			worker.getScripts();
			// finish with no selection makes receiveResponses return a Node with code 2.
			worker.finish();
			assertEquals(2, answer.get().getCode());
		} finally {
			core.shutdownNow();
		}
	}
}
