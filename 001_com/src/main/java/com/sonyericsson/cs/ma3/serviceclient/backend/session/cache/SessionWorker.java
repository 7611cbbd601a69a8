package com.sonyericsson.cs.ma3.serviceclient.backend.session.cache;

import java.util.Iterator;

/**
 * Clears the session cache of sessions that are not in use: all of them while the cache is closing, otherwise
 * the least recently used ones beyond the 40 sessions the cache keeps. Then wakes the threads that wait on the
 * cache (a closing cache waits until no session is in use).
 */
class SessionWorker extends Thread {

	/** The number of sessions the cache keeps; adding one more starts a worker. */
	private static final int MAX_SESSIONS = 40;

	private final SessionCache cache;
	private final Object monitor;

	SessionWorker(SessionCache cache, Object monitor) {
		this.cache = cache;
		this.monitor = monitor;
	}

	@Override
	public void run() {
		synchronized (monitor) {
			boolean closing = cache.isClosing();
			// the cache's map is in access order: the least recently used session comes first
			Iterator<SessionEntry> entries = cache.sessions.values().iterator();
			while (entries.hasNext() && (closing || cache.sessions.size() > MAX_SESSIONS)) {
				if (!entries.next().isInUse()) {
					entries.remove();
				}
			}
			cache.wakeWaiters();
		}
	}
}
