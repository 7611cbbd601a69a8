package com.velnenor.cs.generic.lock;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * Only one holder at a time can lock the file. The lock lasts as long as the channel stays open,
 * so the channel is kept in a field.
 */
public class SingleInstanceLock {
    /** The file we try to lock */
    private File aLockFile;

    /** The channel we get for the lock file */
    private FileChannel aChannel;

    /** The lock on the file that denotes that the process is running */
    private FileLock aLock;

    /**
     * Make sure that the process is only run once on a given system.
     * 
     * Note that the process won't have an exclusive lock on the file, just that only one can have a lock.
     * 
     * @param aLockFile
     *            The file that is used as a lock. The file will be written to and locked
     */

    public SingleInstanceLock(File aLockFile) {
        this.aLockFile = aLockFile;
    }

    public SingleInstanceLock(String aLockFileName) {
        this(new File(aLockFileName));
    }

    /**
     * Creates a lock on the lock file. In order for this to work we need to keep the file handle open
     * 
     * @return true if the lock was acquired, false otherwise
     */
    public boolean lock() {
        if (aLock != null && aLock.isValid()) {
            // already locked by this instance
            return false;
        }
        try {
            aChannel = new RandomAccessFile(aLockFile, "rw").getChannel();

            try {
                // tryLock returns null when another process holds the lock. It throws
                // OverlappingFileLockException when this JVM already holds it, for example through
                // another SingleInstanceLock on the same file.
                aLock = aChannel.tryLock();
            } catch (OverlappingFileLockException e) {
                // already locked
                unlock();
                return false;
            }

            if (aLock == null) {
                // already locked
                unlock();
                return false;
            }

            // Ensure that the file lock is removed on exit
            Runtime.getRuntime().addShutdownHook(new Thread() {

                @Override
                public void run() {
                    unlock();
                    try {
                        aLockFile.delete();
                    } catch (Exception e) {
                    }
                }

            });

            // file locked
            return true;
        } catch (Exception e) {

            // Any I/O failure, such as an unwritable path, is reported as false, the same as a
            // held lock.
            unlock();
            return false;
        }
    }

    /**
     * Unlock, and ignore any errors
     */
    public void unlock() {
        try {
            aLock.release();
        } catch (Exception e) {
        }
        try {
            aChannel.close();
        } catch (Exception e) {
        }
    }

}
