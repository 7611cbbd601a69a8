/*
 * Runs a BlockingRunner's operation on its own named thread and passes it the runner's owner. Any
 * failure is stored back in the runner, and anything other than an InvocationTargetException is
 * wrapped in one, so the runner sees a single failure type.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.dialog;

import java.lang.reflect.InvocationTargetException;

class DialogWorkerThread extends Thread {
	
	final BlockingRunner owner;
	
	DialogWorkerThread(BlockingRunner owner, String name) {
		super(name);
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			
			BlockingRunner.getOperation(owner).perform(BlockingRunner.getOwner(owner));
			
		} catch (InvocationTargetException e) {
			
			BlockingRunner.setFailure(owner, e);
			
		} catch (Throwable e) {
			
			// Catching Throwable also captures Errors and unchecked exceptions; they reach the
			// runner wrapped, and the thread does not die with an uncaught exception.
			BlockingRunner.setFailure(owner, new InvocationTargetException(e));
			
		}
	}
}
