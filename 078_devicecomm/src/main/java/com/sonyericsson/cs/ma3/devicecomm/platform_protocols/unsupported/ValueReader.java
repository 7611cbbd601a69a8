/*
 * Declares three reads that each take a String key and a long id and return a long. None of them
 * declares WrapperException.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

public interface ValueReader {

    /**
     * readFirst and readSecond omit public abstract, but interface methods are implicitly public
     * and abstract, so all three methods have the same access.
     */
    long readFirst(String name, long id, LogContext logContext)
            throws StatusException, CodedException, IOWrapperException,
            FlaggedException, BaseException;

    long readSecond(String key, long id, LogContext logContext)
            throws StatusException, CodedException, IOWrapperException,
            FlaggedException, BaseException;

	/**
	 * Has the same parameter and return types as readFirst and readSecond, so the method name
	 * alone decides which read a call makes.
	 */
	public abstract long readThird(String resultKey, long id, LogContext log) throws StatusException, CodedException, IOWrapperException, FlaggedException, BaseException;
	
}
