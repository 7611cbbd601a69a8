/*
 * Answers readiness, name and close requests for one session by sending short command sequences
 * through a CommandDispatcher built on the stored SessionHandle. Anything it does not override
 * comes from UnsupportedCommands.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.commands;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.UnsupportedCommands;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.e.streams.SessionHandle;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Config;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Info;

public class SessionAdapter extends UnsupportedCommands {
	/**
	 * Every dispatcher this class creates is built on this handle, which is set once in the
	 * constructor.
	 */
	private SessionHandle delegate;

	public SessionAdapter(SessionHandle delegate) {
		this.delegate = delegate;
	}

	@Override
	public boolean isReady(long timeoutMs, LogContext ctx) throws IOWrapperException, StatusException, CodedException, FlaggedException {
		// The resume command goes out first, and the ready flag is then read from the Config that
		// getConfig returns.
		ClientApi api = new CommandDispatcher(this.delegate);
		api.resume(timeoutMs, ctx);
		Config details = api.getConfig(timeoutMs, ctx);
		return details.isReady();
	}

	@Override
	public String readName(String name, long timeoutMs, LogContext ctx) throws IOWrapperException, StatusException, FlaggedException, CodedException {
		// The static debug flag is captured before any command runs, so the later toggle works
		// from its value before writeName and getInfo.
		boolean debugEnabled = CommandDispatcher.debugEnabled;
		ClientApi api = new CommandDispatcher(this.delegate);
		api.writeName(name, timeoutMs, ctx);
		Info details = api.getInfo(timeoutMs, ctx);
		String text = details.getText();
		// If the shared StatusException.counter is nonzero after the reads, the static flag is set
		// to the opposite of the captured value. That changes it for all code that reads the
		// field.
		if (StatusException.counter != 0) {
			CommandDispatcher.debugEnabled = !debugEnabled;
		}
		return text;
	}

	@Override
	public void close(long timeoutMs, LogContext ctx) throws IOWrapperException, StatusException, FlaggedException {
		// Closing sends a single sync command through a new dispatcher and calls nothing on the
		// handle directly.
		new CommandDispatcher(this.delegate).sync(timeoutMs, ctx);
	}
}
