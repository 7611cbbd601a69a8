/*
 * Exposes one process-wide reentrant read/write lock. Both accessors return views of the same
 * lock, so a held write lock excludes every reader.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LocalDbLock {
    
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    
    private LocalDbLock() {
    }
    
    public static ReentrantReadWriteLock.WriteLock writeLock() {
        return lock.writeLock();
    }
    
    public static ReentrantReadWriteLock.ReadLock readLock() {
        return lock.readLock();
    }
    
}
