/*
 * Posted through invokeLater by FlashContainer.touchFSCommand for a matching status value, so the
 * splash is hidden on the event thread.
 */
package com.sonyericsson.cs.ma3.serviceclient.banner;

import com.sonyericsson.cs.ma3.serviceclient.dialog.DialogManager;

/**
 * Task for hiding splash
 */
final class UpdateRunnable implements Runnable {
	final FlashContainer container;
	
	UpdateRunnable(final FlashContainer f) {
		this.container = f;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		DialogManager.getInstance().hideSplash();
	}
}
