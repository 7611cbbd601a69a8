/*
 * Exposes one process-wide read/write lock through static accessors, so every caller's read lock
 * and write lock come from the same instance.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DatabaseLocks {

	
	private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(); 
	private DatabaseLocks() {}
	
	public static ReentrantReadWriteLock.WriteLock writeLock() {
		return lock.writeLock();
	}
	
	public static ReentrantReadWriteLock.ReadLock readLock() {
		return lock.readLock();
	}
}
