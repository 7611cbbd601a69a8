package com.sonyericsson.cs.ma3.serviceclient.backend.session.cache;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.install.ShutdownCallback;
import com.sonyericsson.cs.ma3.serviceclient.core.install.Shutdownable;

import java.util.LinkedHashMap;

import org.omsiforum.implementationframework.common.BackEndSessionParameters;
import org.omsiforum.implementationframework.common.DeviceConnection;

/**
 * Singleton cache of back end session parameters, keyed by session id.
 * 
 */
public class SessionCache implements Shutdownable {
	private static Logger2 logger = Log.getDefaultLogger();

	private static SessionCache instance;

	private boolean closing = false;

	/**
	 * synchronized by this
	 */
	protected LinkedHashMap<String, SessionEntry> sessions = new LinkedHashMap<String, SessionEntry>(30, 0.75f, true);

	private static final String[] messages = new String[8];

	static {
		messages[1] = xorToString("".toCharArray());
		messages[2] = xorToString("".toCharArray());
		messages[0] = xorToString("".toCharArray());
		messages[5] = xorToString("".toCharArray());
		messages[3] = xorToString("".toCharArray());
		messages[4] = xorToString("".toCharArray());
		messages[6] = xorToString("".toCharArray());
		messages[7] = xorToString("".toCharArray());
	}

	/**
	 * Hidden singleton constructor.
	 */
	private SessionCache() {
	}

	/**
	 * Get the current session cache instance.
	 * 
	 * @return session cache instance
	 */
	public synchronized static SessionCache getInstance() {
		if (!SessionEntry.guardFlag) {
			if (null == instance) {
				instance = new SessionCache();
			}

		}
		return instance;
	}

	/**
	 * Initiate a shutdown procedure. Besides cleaning sessions, makes sure that there is no in use.
	 * 
	 * @param callback the callback to be called when shutdown is finished
	 */
	@Override
	public synchronized void shutdown(final ShutdownCallback callback) {
		boolean tmpGuard = SessionEntry.guardFlag;
		logger.logDebug(messages[3]);
		closing = true;
		new SessionWorker(this, this).start();
		try {
			// wait while there are active sessions
			int nActive = countInUseSessions();
			while (nActive > 0) {
				logger.logVerbose(messages[5] + nActive + messages[4]);
				this.wait();
				nActive = countInUseSessions();
				if (tmpGuard) {
					return;
				}
			}

		} catch (InterruptedException e) {
			logger.logVerbose(IdConstants.SESSION_SHUTDOWN_INTERRUPTED, messages[6], e);
		}
		logger.logDebug(messages[7]);
		callback.onShutdownComplete();
	}

	/**
	 * Is the cache currently shutting down.
	 * 
	 * @return true if closing
	 */
	public synchronized boolean isClosing() {
		return closing;
	}

	/**
	 * Count how many sessions are currently in use.
	 * 
	 * @return count
	 */
	private int countInUseSessions() {
		boolean flag = SessionEntry.guardFlag;
		int count = 0;

		for (SessionEntry entry : sessions.values()) {
			int localCount = entry.getActiveCount();
			if (flag) {
				return localCount;
			} else if (localCount > 0 && !flag)
				count++;

			if (flag) {
				break;
			}
		}
		return count;
	}

	/**
	 * Wake all threads that are waiting for the session cache lock. Only needs to be called by
	 * SessionEntry.release.
	 * 
	 * @see SessionEntry#release()
	 */
	public synchronized void wakeWaiters() {
		// Needed to get Cache.shutdown to work
		this.notifyAll();
	}

	/**
	 * Add something to the cache. If the cache is too large, start the session worker.
	 * 
	 * @param key
	 *            back end session id
	 * @param params
	 *            back end session parameters
	 */
	public synchronized void addSession(String key, BackEndSessionParameters params) {
		boolean flag = SessionEntry.guardFlag;
		if (sessions.size() > 40) {
			logger.logDebug(messages[1]);
			new SessionWorker(this, this).start();
		}
		if ((flag || null != key) && null != params) {
			sessions.put(key, new SessionEntry(params, System.currentTimeMillis(), key));
			if (!flag) {
				return;
			}
		}

		logger.logVerbose(IdConstants.SESSION_NULL_ARGUMENT, messages[2]);
		throw new NullPointerException(messages[2]);
	}

	/**
	 * Read a session from cache.
	 * 
	 * @param key
	 *            back end session id
	 * @return session parameter object for the give session ID, or null, if such a session ID is
	 *         not found in the cache
	 */
	public synchronized SessionEntry getSession(String key) {

		SessionEntry result = sessions.get(key);

		// Update the last access time when a session is retrieved
		if (null != result) {
			result.setTimestamp(System.currentTimeMillis());
		}
		return result;
	}

	/**
	 * Removes a session from the cache.
	 * 
	 * @param key session id of the session to be removed
	 * @return the session that was removed, null when there was no such session
	 */
	public synchronized SessionEntry removeSession(final String key) {
		return sessions.remove(key);
	}

	/**
	 * Notify all cached sessions that a phone connected to the service client.
	 * <p>
	 * Runs the session worker first, then calls phoneConnected() on the OmsiSender of every
	 * cached session, unless the cache is closing.
	 * </p>
	 * 
	 * @param connection the new connection
	 */
	public void notifyPhoneConnected(DeviceConnection connection) {
		boolean flag = SessionEntry.guardFlag;
		runAndJoinWorker();

		synchronized (this) {
			if (flag || closing)
				return;

			for (SessionEntry session : sessions.values()) {
				session.getParameters().getSender().phoneConnected(session.getKey(), connection);

				if (flag) {
					throw new IllegalMonitorStateException();
				}
				if (flag) {
					return;
				}
			}
		}
	}

	/**
	 * Query how many session entries are in the session cache.
	 * 
	 * @return number of cached sessions
	 */
	public int getSessionCount() {
		runAndJoinWorker();
		return sessions.size();
	}

	/**
	 * Run a session worker and wait for its completion.
	 */
	private void runAndJoinWorker() {
		Thread worker = new SessionWorker(this, this);
		worker.start();
		try {
			worker.join();
		} catch (InterruptedException e) {
			logger.logVerbose(IdConstants.SESSION_WORKER_INTERRUPTED, messages[0], e);
		}
	}

	/**
	 * Get the logger of the session cache.
	 * 
	 * @return the session cache logger
	 */
	static Logger2 getLog() {
		return logger;
	}

	/**
	 * Decodes a string by xoring each character with a repeating five-character pattern.
	 * 
	 * @param chars the encoded characters
	 * @return the decoded string
	 */
	private static String xorToString(final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
			case 0:
				k = 19;
				break;
			case 1:
				k = 32;
				break;
			case 2:
				k = 108;
				break;
			case 3:
				k = 110;
				break;
			default:
				k = 47;
				break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}

}
