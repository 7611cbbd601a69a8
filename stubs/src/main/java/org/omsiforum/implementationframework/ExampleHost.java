/*
 * An example host, not product code: it does the OMSI host's part (the OMSI implementation framework, a host
 * program that can't be had, loads the stand-alone client's head-less back-end and calls it). It makes the module's
 * core with its head-less session as ClientStart does for type 4 (not its start tasks: here they end the run at the
 * MIS box's native library), creates the back-end's receiver, opens one session whose sender prints what the module
 * sends, and calls the commands given on its command line in turn, giving each a second to answer: login, or a
 * receiver command that takes the session and the user (getAllConnections, getAllPhoneModels, logout,
 * shutDownModule, ...). What a command does is the module's own work.
 */
package org.omsiforum.implementationframework;

import com.sonyericsson.cs.ma3.serviceclient.backend.session.cache.PhoneServiceReceiver;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientController;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientState2;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientStart;

import org.omsiforum.implementationframework.common.BackEndSessionParameters;
import org.omsiforum.implementationframework.common.DeviceConnection;

public class ExampleHost implements OmsiSender {

	private static final String SESSION = "session1";

	private static final String USER = "user1";

	public static void main(String[] args) throws Exception {
		// the module's core with its head-less session, as ClientStart makes it for type 4
		ClientState2.status = 4;
		ClientController.getInstance().setListener(new ClientStart());
		ServiceClientManager.getInstance();
		PhoneServiceReceiver receiver = new PhoneServiceReceiver();
		ExampleHost session = new ExampleHost();
		for (String command : args) {
			System.out.println("host: " + command);
			if (command.equals("login")) {
				receiver.login(USER, "password", "", new BackEndSessionParameters(session));
			} else {
				PhoneServiceReceiver.class.getMethod(command, String.class, String.class).invoke(receiver, SESSION, USER);
			}
			Thread.sleep(1000);
		}
		System.exit(0);
	}

	public String getSessionID() {
		return SESSION;
	}

	public void phoneConnected(String sessionId, DeviceConnection connection) {
		System.out.println("module: phoneConnected " + sessionId);
	}

	public void sendResult(String userId, int code, String message) {
		System.out.println("module: sendResult " + userId + " " + code + " " + message);
	}

	public void sendStatus(String userId, int code, String message) {
		System.out.println("module: sendStatus " + userId + " " + code + " " + message);
	}

	public void sendProgress(String userId, int step, String message, int progress, int totalProgress) {
		System.out.println("module: sendProgress " + userId + " " + step + " " + message + " " + progress);
	}

	public void updatePhoneResult(String userId) {
		System.out.println("module: updatePhoneResult " + userId);
	}

	public void shutDownModuleResult(String userId) {
		System.out.println("module: shutDownModuleResult " + userId);
	}
}
