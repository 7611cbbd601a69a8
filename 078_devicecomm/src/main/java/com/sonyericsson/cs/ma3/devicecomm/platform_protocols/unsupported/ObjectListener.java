/*
 * Declares operations on DumpChunk items grouped under long ids: listing, adding, updating,
 * fetching, removing and clearing, each taking a LogContext last. DumpChunk objects go into add
 * and come out of listItems and getItem. The update method instead takes the item's fields as
 * separate values.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.dump.DumpChunk;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;

import java.util.List;

public interface ObjectListener {
	/**
	 * These byte state codes are interface fields, so they are implicitly static final constants
	 * shared by every implementation.
	 */
	public static final byte STATE_IDLE = 0;
	public static final byte STATE_ACTIVE = 1;

	public abstract List<DumpChunk> listItems(long id, LogContext log)
			throws StatusException, CodedException, IOWrapperException, FlaggedException, BaseException;

	public abstract void add(DumpChunk item, long collectionId,
			LogContext logContext) throws CodedException, IOWrapperException,
			FlaggedException, StatusException, BaseException, WrapperException;

	/**
	 * Takes type, flags and modified as separate primitives rather than a DumpChunk, and addresses
	 * the item by both collectionId and id.
	 */
	public abstract void update(long collectionId, long id, int type, int flags, long modified, LogContext log) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException, WrapperException;

	public abstract void remove(long id, LogContext logContext) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException;

	/**
	 * Like remove, but it also takes an int type and may throw WrapperException, which remove and
	 * clear do not declare.
	 */
	public abstract void removeById(int type, long id, LogContext logContext) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException, WrapperException;

	public abstract void clear(long id, LogContext logContext) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException;

	/**
	 * Needs both collectionId and id to find one item, while listItems takes a single id.
	 */
	public abstract DumpChunk getItem(long collectionId, long id, LogContext logContext) throws CodedException, IOWrapperException, FlaggedException, StatusException, BaseException, WrapperException;

}
