/*
 * Wraps another Job so that its execute runs while holding the lock of the shared
 * ServiceSearchState, and records the outcome in the session life state, the reporter's exit state
 * and the device counters. The counters are updated with (0, 1) after a successful execution and
 * with (1, 1) after a failed one. getEntries, transferFile and isAvailable pass straight through
 * to the wrapped job.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.domain.execution.ExecutionSettings;
import com.sonyericsson.cs.ma.fc.domain.execution.Job;
import com.sonyericsson.cs.ma.fc.domain.execution.ServiceExecutionException;
import com.sonyericsson.cs.ma.fc.domain.execution.entry.ExecutionEntry;
import com.sonyericsson.cs.ma.fc.domain.file.NamedSize;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.LifeState;

import java.io.File;
import java.util.Collection;

/**
 * Runs a service execution while holding the search state's lock and records
 * the outcome.
 */
class LockedServiceExecution implements Job {

	final ServiceSearchState context;
	private final Job service;
	private final IdentificationContext reporter;

	LockedServiceExecution(final ServiceSearchState searchContext,
		final Job facade,
		final IdentificationContext reporter) {
		this.context = searchContext;
		this.service = facade;
		this.reporter = reporter;
	}
	
	@Override
	public NamedSize execute(final ExecutionSettings serviceSettings,
		final ProgressMonitor serviceMonitor) throws ServiceExecutionException {
		final boolean enabled = ExitState.enabled;
		boolean finishedSuccessfully = false;
		NamedSize result;
		// The lock is taken before the try block, so the unlock in finally only runs once the lock
		// is actually held.
		this.context.getLock().lock();
		try {
			this.context.getSession().setLifeState(
				LifeState.RUNNING_SERVICE);
			// The exit state is set to failure before the wrapped job runs. If execute throws, the
			// reporter is left showing SERVICE_EXECUTION_FAILED, and only a normal return replaces
			// it with success.
			this.reporter.setExitState(ExitState.SERVICE_EXECUTION_FAILED);
			this.context.setSearchFinished(true);
			// Cancellation is switched off on the monitor for the whole run of the wrapped job.
			serviceMonitor.setCancelable(false);
			result = this.service.execute(serviceSettings, serviceMonitor);
			// This flag is set as soon as the wrapped job returns. Any exception thrown before
			// this point makes the finally block take the failure branch.
			finishedSuccessfully = true;
			this.reporter.setExitState(ExitState.SERVICE_SUCCESSFUL);
			this.context.getSession().setLifeState(
				LifeState.SUCCESSFULLY_TERMINATED);
			this.context.updateDevice(0, 1);
		} finally {
			// The lock is released before the failure bookkeeping, so the failure update and the
			// FAILURE_TERMINATED state are set without holding it.
			this.context.getLock().unlock();
			if (!finishedSuccessfully) {
				this.context.updateDevice(1, 1);
				this.context.getSession().setLifeState(
					LifeState.FAILURE_TERMINATED);
			}
		}
		if (AdapterConstants.counter != 0) {
			ExitState.enabled = !enabled;
		}
		return result;
	}

	@Override
	public Collection<ExecutionEntry> getEntries() {
		return this.service.getEntries();
	}

	@Override
	public void transferFile(final String remoteName, final File localFile) 
		throws IllegalArgumentException, UnsupportedOperationException {
		this.service.transferFile(remoteName, localFile);
	}

	@Override
	public boolean isAvailable() {
		return this.service.isAvailable();
	}

}
