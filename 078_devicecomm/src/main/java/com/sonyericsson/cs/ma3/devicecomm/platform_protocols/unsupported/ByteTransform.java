/*
 * Declares one operation that maps an input byte array to an output byte array, given a timestamp
 * for the operation and a LogContext.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

public interface ByteTransform {

    /**
     * Its throws clause omits WrapperException, which the BlockStore methods and most DataChannel
     * methods do declare.
     */
    byte[] transform(byte[] data, long operationTimeStamp, LogContext context)
            throws FlaggedException, CodedException, StatusException, IOWrapperException,
            BaseException;

}
