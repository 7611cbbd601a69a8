/*
 * Connection that sends its traffic through a ServiceClient session created in the constructor
 * rather than through a byte stream. writeString and writeBytes select an item on the session,
 * flush refreshes and then closes it, and the remaining public methods pass straight through to
 * the session and let its exceptions propagate. A shutdown hook registered with the session shuts
 * it down when the JVM exits.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.io;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.VidPidKey;
import com.sonyericsson.cs.ma3.serviceclient.core.io.ServiceClient;

import java.io.IOException;

public class SessionDeviceConnection extends DefaultDeviceConnection {

	private static final String[] strings4;
	private static Logger2 logger;
	private ServiceClient session = null;

	public SessionDeviceConnection(String url, VidPidKey location) {
		super(url, location);
		try {
			// If creation throws, the error is only logged, the hook is not registered and session
			// stays null; later calls then fail, and writeString reports that failure as false.
			session = new ServiceClient(CODE_READ, CODE_INFO);
			Runtime.getRuntime().addShutdownHook(new Thread(new ShutdownHook(this)));
		} catch (Exception e) {
			logger.logDebug(IdConstants.SESSION_INIT_ERROR, strings4[0], e);
		}
	}

	@Override
	public boolean writeString(String tree) {
		try {
			session.selectItem(tree);
			return true;
		} catch (Exception e) {
			logger.logVerbose(IdConstants.SESSION_WRITE_ERROR, strings4[3], e);
		}
		return false;
	}

	@Override
	public boolean writeBytes(byte[] data) {
		// Only the first byte is sent, as its signed decimal text: {65, 66} sends "65" and a byte
		// of 200 sends "-56"; an empty array throws ArrayIndexOutOfBoundsException before
		// writeString runs.
		return writeString(String.valueOf(data[CODE_INFO]));
	}

	/**
	 * sendText calls connect on the session, while connect below calls refresh.
	 */
	public void sendText(String command) throws Exception {
		session.connect(command);
	}

	public String[][] queryRows(String query) throws Exception {
		return session.listEntries(query);
	}

	public int executeUpdate(String query) throws Exception {
		return session.parseCode(query);
	}

	public String[] listNames() throws Exception {
		return session.readInfo();
	}

	public void connect() throws Exception {
		session.refresh();
	}

	public void disconnect() throws Exception {
		session.close();
	}

	public void sendBytes(byte[] buffer) throws Exception {
		session.sendBytes(buffer);
	}

	@Override
	public boolean flush() throws IOException {
		try {
			session.refresh();
			session.close();
		} catch (IOException e) {
			session.shutdown();
			throw e;
		} catch (Exception e) {
			session.shutdown();
			throw new IOException(strings4[1]);
		}

		return true;
	}

	@Override
	public String getProtocol() {
		return strings4[2];
	}

	@Override
	public int getType() {
		return CODE_FLAG;
	}

	@Override
	public String getHost() {
		return strings4[2];
	}

	/**
	 * Package-level accessor that lets ShutdownHook reach the private session.
	 */
	static ServiceClient getSession(SessionDeviceConnection connection) {
		return connection.session;
	}

	// Strings are stored XOR-masked and unmasked at class load
	private static String decrypt(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 64;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	static {
		strings4 = new String[4];
		strings4[0] = decrypt("");
		strings4[1] = decrypt("");
		strings4[2] = decrypt("");
		strings4[3] = decrypt("");

		logger = Log.getDefaultLogger();
	}
}
