/*
 * Runs on its own thread and blocks on the play-now dialog's Future. If that Future completes
 * without an exception, it shows a ThankYouPage for the same install callback through the finished
 * page's DialogTask.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.finished;

import com.sonyericsson.cs.ma.fc.core.adapter.install.InstallAdapter;

import java.util.concurrent.Future;

class InstallTask implements Runnable {
	final FinishedPage page;
	private final Future installFuture;
	private final InstallAdapter callback;

	InstallTask(FinishedPage page, Future installFuture, InstallAdapter callback) {
		this.page = page;
		this.installFuture = installFuture;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			installFuture.get();
			ThankYouPage dialog = new ThankYouPage(callback);
			FinishedPage.getMediator(page).execute(dialog);
		} catch (Exception e) {
			// the thank-you dialog is only shown when the task completed normally
		}
	}
}
