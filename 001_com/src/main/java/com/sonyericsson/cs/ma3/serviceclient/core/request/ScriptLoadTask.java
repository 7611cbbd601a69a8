/*
 * Finds the script to run for a device, fetches it and runs it, then reports the outcome as the
 * request processor's next state. execute holds the execution gate while findScriptInfo asks the
 * server through the device's queue handler and loadScript fetches the script body. After release
 * it runs the script through storeScript and executeScript and calls reportResult. The steps share
 * their outcome as status codes on the DeviceContext session. A cancel on the connection monitor
 * sets status -9, whether it is seen before or after the gated work.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.client.exception.ClientException;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.IdentifierRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.ScriptException;
import com.sonyericsson.cs.ma3.serviceclient.core.config.UploadRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.install.ConnectionState;
import com.sonyericsson.cs.ma3.serviceclient.core.script.filesync.ScriptSyncManager;
import com.sonyericsson.cs.ma3.serviceclient.core.script.filesync.ScriptSyncResult;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.cache2.DeviceContext;
import com.sonyericsson.cs.ma3.serviceclient.core.cache2.ScriptSync;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientState2;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.ServiceErrorException;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.Node;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptListData;
import com.sonyericsson.cs.ma3.serviceclient.api.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.api.QueueHandler;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

public class ScriptLoadTask extends ServiceTask {

	/**
	 * Assigned in the static block, only after STRINGS is built.
	 */
	private static Logger2 log;

	public ScriptLoadTask(RequestProcessor context) {
		super(context);
	}

	@Override
	public void execute() throws ClientException3, InterruptedException,
			SQLException, IOException, CacheException, ClientException,
			IdentifierRequest, ScriptException {
		log.logDebug(STRINGS[12]);
		DeviceContext session = context.getSession();
		// Pairs the session's script source with the device; the same object serves both the
		// server query and the load.
		ScriptSync scriptSync = new ScriptSync(session.getScriptSource(), context.getDevice());
		DataScript scriptSession = null;
		try {
			// The release sits in finally, so an exception from the query or the load cannot leave
			// the gate held.
			ExecutionGate.acquire();
			// A cancel seen already skips the query and the load; status becomes -9.
			if (ConnectionState.getInstance().getMonitor().isCancelled()) {
				session.setStatus(-9);
			} else {
				ScriptDescriptor scriptInfo = findScriptInfo(scriptSync);
				if (scriptInfo != null) {
					scriptSession = loadScript(scriptInfo, scriptSync);
				} else {
					log.logDebug(STRINGS[11]);
				}
			}
		} finally {
			ExecutionGate.release();
		}
		// Checked again after release, so a cancel that arrives during the load overrides any
		// status set there with -9 and the loaded script is not run.
		if (ConnectionState.getInstance().getMonitor().isCancelled()) {
			session.setStatus(-9);
			reportResult();
		} else {
			// scriptSession stays null when no descriptor came back or loadScript set a status, so
			// only the result is reported.
			if (scriptSession != null) {
				storeScript(scriptSession);
			}
			reportResult();
		}
	}

	/**
	 * The request sent depends on the ClientState2 status. Returns the child descriptor of the
	 * answer, or null after setting status 2 or -7, or after only logging.
	 */
	private ScriptDescriptor findScriptInfo(ScriptSync scriptSync)
			throws ClientException3, InterruptedException {
		Node controlResponse = null;
		AbstractDevice device = context.getDevice();
		QueueHandler queueHandler = ServiceClientManager.getSession().getQueueHandler(device);
		if (ClientState2.getStatus() == 1) {
			controlResponse = queryScriptList(queueHandler, scriptSync);
			// A missing answer or code 4 falls back to sending script infos read from the sync
			// source. A cancel during that read ends the search with null and no status change.
			if (controlResponse == null || controlResponse.getCode() == 4) {
				try {
					controlResponse = queryScriptInfos(queueHandler, scriptSync);
				} catch (ServiceErrorException e) {
					log.logError(STRINGS[7]);
					return null;
				}
			}
		} else if (ClientState2.getStatus() == 4) {
			// Status 4 sends just the locally synced entry, if there is one, so the list may be
			// empty.
			ArrayList<ScriptListData> list = new ArrayList<ScriptListData>();
			ScriptListData localData = scriptSync.requestSync();
			if (localData != null) {
				list.add(localData);
			}
			controlResponse = queueHandler.requestScripts(list, scriptSync.isAvailable());

			// A missing answer or code 2 means nothing to run. Any other code returns the child
			// without the code switch below.
			if (controlResponse == null
					|| controlResponse.getCode() == 2) {
				context.getSession().setStatus(2);
				return null;
			}

			return controlResponse.getChild();
		} else if (ClientState2.getStatus() == 2 || ClientState2.getStatus() == 3) {
			ArrayList<ScriptListData> list;
			// With the sync source available only the locally synced entry is sent; otherwise the
			// whole list from getScripts is sent.
			if (scriptSync.isAvailable()) {
				list = new ArrayList<ScriptListData>();
				ScriptListData local = scriptSync.requestSync();
				if (local != null) {
					list.add(local);
				}
			} else {
				list = scriptSync.getScripts();
			}
			controlResponse = queueHandler.requestScripts(list, scriptSync.isAvailable());
			if (controlResponse == null) {
				context.getSession().setStatus(-7);
				return null;
			} else if (controlResponse.getCode() == 2) {
				UploadRequest config = context.getSession().getUploadRequest();

				if (list == null || list.isEmpty()) {
					config.setResult(3);
				} else {
					ScriptListData localData = list.get(0);
					if (localData.getIndex() == 0) {
						config.setResult(5);
					} else {
						config.setResult(1);
					}
				}
				context.getSession().setStatus(2);
				return null;
			} else {
				return controlResponse.getChild();
			}
		}
		// no usable answer from the server
		if (controlResponse == null || controlResponse.getCode() == -1) {
			log.logDebug(STRINGS[4]);
			queueHandler.sendMessage(FormattedMessage.plainWithArgs(STRINGS[6], new String[0]));
			FormattedMessage title = FormattedMessage.plainOnly(device.getIdentifier());
			FormattedMessage text = FormattedMessage.plainOnly(STRINGS[1]);
			ServiceClientManager.getSession().getNotifier(context.getDevice()).showError(title, text);
			context.getSession().setStatus(-7);
			return null;
		}
		ScriptDescriptor scriptInfo = controlResponse.getChild();
		// Code 1 is the only code that yields a descriptor; code 2 and every other code end with
		// status 2 and null.
		switch (controlResponse.getCode()) {
		case 1:
			log.logError(STRINGS[2] + scriptInfo.getScriptName() + STRINGS[3] + scriptInfo.getVersionNumber());
			return scriptInfo;
		case 2:
			log.logDebug(STRINGS[5]);
			context.getSession().setStatus(2);
			return null;
		default:
			break;
		}
		log.logDebug(STRINGS[0]);
		context.getSession().setStatus(2);
		return null;
	}

	/**
	 * Returns null without sending anything when the list is null or empty, which sends
	 * findScriptInfo to queryScriptInfos.
	 */
	private Node queryScriptList(QueueHandler queueHandler, ScriptSync scriptSync) {
		ArrayList<ScriptListData> scripts = scriptSync.getScripts();
		if (scripts == null) {
			return null;
		}
		if (scripts.size() > 0) {
			return queueHandler.requestScripts(scripts, scriptSync.isAvailable());
		}
		return null;
	}

	/**
	 * Returns null when the sync source is unavailable. Otherwise the read infos are converted and
	 * sent with the availability flag false. A cancel seen after the read throws
	 * ServiceErrorException, which findScriptInfo catches.
	 */
	private Node queryScriptInfos(QueueHandler queueHandler, ScriptSync scriptSync)
			throws ClientException3, InterruptedException {
		if (!scriptSync.isAvailable()) {
			return null;
		}
		DataScriptListInfo[] infos = scriptSync.requestScriptList();
		if (ConnectionState.getInstance().getMonitor().isCancelled()) {
			throw new ServiceErrorException();
		}
		ArrayList<ScriptListData> scripts = ScriptSync.toScriptList(infos);
		if (scripts.size() <= 0) {
			// an empty list is sent as well
		}
		return queueHandler.requestScripts(scripts, false);
	}

	/**
	 * status starts at -9 and is written in finally, so a null script or an exception from the run
	 * leaves status -9. Progress is set to 17 before the run, and the connection state is (0, 3)
	 * while it lasts.
	 */
	private void storeScript(DataScript script) throws ClientException,
			IdentifierRequest, SQLException {
		int status = -9;
		AbstractDevice device = context.getDevice();
		DeviceContext session = context.getSession();
		ServiceClientManager.getSession().getQueueHandler(device).setProgress(17);
		try {
			if (script != null) {
				DeviceConnection2 connection = context.getSession().getConnection(device);
				if (connection != null) {
					connection.setState(device, 0, 3);
				}
				status = executeScript(script);
				if (connection != null) {
					connection.setState(device, 0, 0);
				}
			}
		} finally {
			session.setStatus(status);
		}
	}

	/**
	 * Runs the script on the device: a runner is made for the run and kept by the session, so that a stop or
	 * cancel of the run reaches it. No service or session id is named for the run: both are 0.
	 *
	 * @param script the script to run
	 * @return the result of the run
	 */
	private int executeScript(DataScript script) throws IdentifierRequest, ClientException {
		DeviceContext session = context.getSession();
		ScriptRunner runner = new ScriptRunner(context.getDevice(), session.getUploadRequest(),
				new com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptSync(script, 0), 0);
		// Kept on the session so a stop or cancel can reach the runner.
		session.setScriptRunner(runner);
		return runner.runScript();
	}

	/**
	 * With a connected sync manager, progress becomes 16. Sync code 1 returns the synced script; 2
	 * sets result and status 1; 3 shows a warning built from the sync errors and leaves the status
	 * unchanged; any other code sets -9. Without a connection the descriptor's own script is used,
	 * or -9 is set when it has none.
	 */
	private DataScript loadScript(ScriptDescriptor scriptInfo, ScriptSync scriptSync)
			throws SQLException, ClientException3, InterruptedException, IOException,
			CacheException, ScriptException {
		AbstractDevice device = context.getDevice();
		DeviceContext session = context.getSession();
		ConnectionManager manager = ServiceClientManager.getSession();
		QueueHandler queueHandler = manager.getQueueHandler(device);
		ScriptSyncManager syncManager = new ScriptSyncManager(device.getCommunicator(),
				queueHandler.getSettings());
		if (syncManager.isConnected()) {
			queueHandler.setProgress(16);
			log.logDebug(STRINGS[9]);
			ScriptSyncResult result = syncManager.performSync(scriptInfo, scriptSync.getIdentifiers());
			switch (result.resultCode) {
			case 1:
				return result.script.getScript();
			case 2:
				session.getUploadRequest().setResult(1);
				session.setStatus(1);
				return null;
			case 3:
				break;
			default:
				session.getUploadRequest().setResult(-9);
				session.setStatus(-9);
				return null;
			}
			FormattedMessage title = FormattedMessage.plainOnly(STRINGS[8]);
			FormattedMessage text = ScriptSync.buildSyncError(syncManager.getErrors(), true);
			manager.getNotifier(context.getDevice()).showWarning(title, text);
			return null;
		}
		log.logDebug(STRINGS[10]);
		if (scriptInfo != null && scriptInfo.getScript() != null) {
			return scriptInfo.getScript();
		}
		session.getUploadRequest().setResult(-9);
		session.setStatus(-9);
		return null;
	}

	/**
	 * The session result is copied into the upload request. Any non-zero value, such as -9, moves
	 * the processor to state 13, and 0 moves it to 12.
	 */
	protected void reportResult() {
		int result = context.getSession().getResult();
		context.getSession().getUploadRequest().setResult(result);
		if (result != 0) {
			context.setNextState(13);
		} else {
			context.setNextState(12);
		}
	}

	/**
	 * Built once in the static block; code picks entries by index, 0 to 12.
	 */
	private static final String[] STRINGS;

	static {
		// One entry per slot of STRINGS, so both arrays hold 13.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] strings = new String[13];
		for (int i = 0; i < strings.length; i++) {
			// each character is XOR-ed with a mask that repeats every five characters
			char[] chars = encoded[i].toCharArray();
			int index = 0;
			while (index < chars.length) {
				int mask;
				// The mask depends only on the position: index 7 gives 7 % 5 = 2 and so mask 95,
				// and index 4 falls to the default, 30.
				switch (index % 5) {
				case 0:
					mask = 22;
					break;
				case 1:
					mask = 106;
					break;
				case 2:
					mask = 95;
					break;
				case 3:
					mask = 124;
					break;
				default:
					mask = 30;
					break;
				}
				chars[index] = (char) (chars[index] ^ mask);
				index++;
			}
			// intern makes equal texts share one pooled String instance.
			strings[i] = new String(chars).intern();
		}
		STRINGS = strings;
		// The logger is taken only after the table is built, so log is null until this line runs.
		log = Log.getDefaultLogger();
	}
}
