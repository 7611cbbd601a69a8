package com.sonyericsson.cs.generic.lock;

/**
 * Lock release hook
 */
class LockReleaseHook extends Thread {
	final FileLocker owner;

	/**
	 * Constructor
	 * @param fileLocker FileLocker instance to release
	 */
	LockReleaseHook(FileLocker fileLocker) {
		owner = fileLocker;
	}

	/**
	 * Release lock and delete file
	 */
	@Override
	public void run() {
		owner.release();
		try {
			FileLocker.getFile(owner).delete();
		} catch (Exception e) {
		}
	}
}
