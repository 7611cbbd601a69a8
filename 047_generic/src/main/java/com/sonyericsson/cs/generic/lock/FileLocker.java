/*
 * Takes a non-blocking lock on a file so that only one holder at a time gets it. tryLock opens the
 * file in the mode built by the static block, keeps the channel and lock in fields, and on success
 * registers a LockReleaseHook. At JVM exit that hook calls release and deletes the file through
 * getFile.
 */
package com.sonyericsson.cs.generic.lock;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * A single instance file locker class
 */
public class FileLocker {
	private String path;
	private FileLock lock;
	private File file;
	private FileChannel channel;
	
	final static private String lockMode;
	
	public static boolean active = false;

	/**
	 * Constructor
	 * @param path file path
	 */
	public FileLocker(String path) {
		boolean x = active;
		this.path = path;
		if (x) ByteUtils.toggle = ByteUtils.toggle ? false : true;
	}

	/**
	 * Try to lock the file
	 * @return true if the file was locked, false otherwise
	 */
	public boolean tryLock() {
		// A still-valid lock already held here counts as failure, so repeated calls never register
		// a second hook.
		if (lock != null && lock.isValid()) {
			return false;
		}
		try {
			file = new File(path);
			RandomAccessFile randomAccessFile = new RandomAccessFile(file, lockMode);
			FileChannel fos = randomAccessFile.getChannel();

			this.channel = fos;
			try {
				// This returns null when another process holds the lock, and throws
				// OverlappingFileLockException when this JVM already holds it. Both cases close
				// the channel and return false.
				lock = fos.tryLock();
			} catch (OverlappingFileLockException e) {
				release();
				return false;
			}
			if (lock == null) {
				release();
				return false;
			}
			Runtime.getRuntime().addShutdownHook(new LockReleaseHook(this));
		} catch (Exception e) {
			release();
			return false;
		}
		return true;
	}

	/**
	 * The lock or channel may be null after a failed tryLock. The catches absorb that as well as
	 * I/O errors.
	 */
	void release() {
		try {
			lock.release();
		} catch (Exception ignore) {
			;
		}
		try {
			channel.close();
		} catch (Exception ignore) {
			;
		}
	}

	static File getFile(FileLocker locker) {
		return locker.file;
	}

	static {
		// Restore the encoded string with a repeating five-value XOR key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char key;
			switch (i % 5) {
				case 0:
					key = 119;
					break;
				case 1:
					key = 46;
					break;
				case 2:
					key = 101;
					break;
				case 3:
					key = 49;
					break;
				default:
					key = 32;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		lockMode = new String(chars).intern();
	}
}
