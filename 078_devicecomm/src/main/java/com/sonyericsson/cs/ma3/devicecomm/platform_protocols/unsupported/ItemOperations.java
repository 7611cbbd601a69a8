/*
 * Declares per-item operations addressed by a long id, each taking a LogContext as its last
 * argument. Only isReady and readName return a value, a boolean and a String; the rest return
 * nothing. Failures surface only through the listed checked exceptions, so callers must catch or
 * declare them.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;

public interface ItemOperations {
	/**
	 * Unlike delete, open, close, lock and unlock, this method can also throw WrapperException, so
	 * callers must handle that exception as well.
	 */
	public abstract boolean isReady(long id, LogContext logContext)
			throws IOWrapperException, StatusException, FlaggedException,
			CodedException, BaseException, WrapperException;

	/**
	 * Takes a String key as well as the id and returns a String.
	 */
	public abstract String readName(String resultKey, long id, LogContext log)
			throws IOWrapperException, StatusException, FlaggedException,
			CodedException, BaseException, WrapperException;

	public abstract void rename(String name, long id, LogContext log)
			throws IOWrapperException, StatusException, FlaggedException,
			CodedException, BaseException, WrapperException;

	/**
	 * delete, open, close, lock and unlock declare the same exceptions, none of them
	 * WrapperException, so one catch block can cover all five.
	 */
	public abstract void delete(long id, LogContext log)
			throws IOWrapperException, StatusException, FlaggedException,
			CodedException, BaseException;

	public abstract void open(long id, LogContext log)
			throws IOWrapperException, StatusException, FlaggedException,
			CodedException, BaseException;

	public abstract void close(long id, LogContext log)
			throws IOWrapperException, StatusException, FlaggedException,
			CodedException, BaseException;

	public abstract void lock(long id, LogContext log)
			throws IOWrapperException, StatusException, FlaggedException,
			CodedException, BaseException;

	public abstract void unlock(long id, LogContext log) throws StatusException, CodedException, IOWrapperException, FlaggedException, BaseException;

	/**
	 * Unlike delete, this takes an int type along with the id and may also throw WrapperException.
	 */
	public abstract void deleteById(int type, long id, LogContext log) throws IOWrapperException, StatusException, FlaggedException, CodedException, BaseException, WrapperException;

	/**
	 * This is the only method here keyed by a collectionId rather than an item id, and it takes a
	 * single byte value.
	 */
	public abstract void setFlag(byte value, long collectionId, LogContext log) throws StatusException, CodedException, IOWrapperException, FlaggedException, BaseException, WrapperException;
}
