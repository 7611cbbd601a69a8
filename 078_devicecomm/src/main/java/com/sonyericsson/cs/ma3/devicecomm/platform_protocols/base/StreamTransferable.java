/*
 * Describes a versioned object that can be transferred over streams. writeTo sends the object to
 * an output stream. copyFrom receives both an output and an input stream, so an implementation can
 * write to one while reading from the other. Both methods report failures through the protocol's
 * own exception types instead of IOException.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOFailureException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;

import java.io.InputStream;
import java.io.OutputStream;

public interface StreamTransferable extends Versioned {
    void writeTo(OutputStream output) throws IOWrapperException, IOFailureException, StatusException, FlaggedException, CodedException;
    void copyFrom(OutputStream output, InputStream input) throws IOWrapperException, IOFailureException, WrapperException, StatusException, FlaggedException, CodedException;
}
