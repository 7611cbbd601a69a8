package com.sonyericsson.cs.ma3.serviceclient.backend.session.cache;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;

import org.omsiforum.implementationframework.OmsiSender;
import org.omsiforum.implementationframework.common.BackEndSessionParameters;

/**
 * Wrapper around a session parameter object in the session cache. The wrapper has methods to
 * access the session parameter and a counter to indicate the number of requests that are
 * actively using the session object.
 * 
 */
public class SessionEntry {

	private static Logger2 logger = Log.getDefaultLogger();

	private static final String messages = xorToString("".toCharArray());

	public static boolean guardFlag;

	private BackEndSessionParameters parameters;

	private long timestamp;

	private String key;

	private int activeCount = 0;

	/**
	 * Create a wrapper around the given back end session parameters. Initialize the timestamp
	 * of the parameters to the given reference.
	 * @param openParams     back end session parameters
	 * @param creationTime   initial timestamp
	 * @param sessionId      the session id for this entry
	 */
	public SessionEntry(BackEndSessionParameters openParams, long creationTime, String sessionId) {
		parameters = openParams;
		timestamp = creationTime;
		key = sessionId;
	}

	/**
	 * Get the back end session parameter object.
	 * @return back end session parameter object
	 */
	public BackEndSessionParameters getParameters() {
		return parameters;
	}

	/**
	 * Get the OMSI sender that belongs to the session.
	 * @return the OMSI sender of the session parameters
	 */
	public OmsiSender getSender() {
		return parameters.getSender();
	}

	/**
	 * Get the lastAccess timestamp.
	 * @return timestamp
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Set the lastAccess timestamp.
	 * @param currentTimeMillis
	 */
	public void setTimestamp(long currentTimeMillis) {
		timestamp = currentTimeMillis;
	}

	/**
	 * Get the session ID for this entry.
	 * @return session ID
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Set the session ID for this entry.
	 * @param string    session ID
	 */
	public void setKey(String string) {
		key = string;
	}

	/**
	 * Get the number of active requests that want to reuse this session parameter.
	 * @return active request count
	 */
	public synchronized int getActiveCount() {
		return activeCount;
	}

	/**
	 * Indicate that someone is going to use the session parameter object to service a request.
	 * 
	 * @see SessionEntry#release()
	 * @see SessionCache#getSession(String)
	 */
	public synchronized void acquire() {
		++activeCount;
	}

	/**
	 * Release a use handle that has been previously acquired by a caller. After releasing a lock,
	 * the caller must not use the session parameter object any longer.
	 * 
	 * @see SessionEntry#acquire()
	 * @see SessionCache#getSession(String)
	 */
	public synchronized void release() {
		if (--activeCount < 0) {
			logger.logDebug(IdConstants.SESSION_RELEASE_UNDERFLOW, messages);
		}

		SessionCache.getInstance().wakeWaiters();
	}

	/**
	 * Check if this session is currently being used.
	 * 
	 * @return boolean indicating if the session is in use or not.
	 */
	public synchronized boolean isInUse() {
		int val = activeCount;

		if (!guardFlag) {
			val = activeCount > 0 ? 1 : 0;

		}
		return (val & 0x1) != 0;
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
				k = 43;
				break;
			case 1:
				k = 87;
				break;
			case 2:
				k = 30;
				break;
			case 3:
				k = 77;
				break;
			default:
				k = 106;
				break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}

}
