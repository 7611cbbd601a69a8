package com.sonyericsson.cs.common.utils;

class CleanupThread extends Thread {

	final TempFileHandle owner;

	CleanupThread(TempFileHandle owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// first release the handle
		owner.release();

		// second try to delete file
		try {
			TempFileHandle.getFile(owner).delete();
		} catch (Exception e) {
			// a failed delete is ignored
		}
	}
}
