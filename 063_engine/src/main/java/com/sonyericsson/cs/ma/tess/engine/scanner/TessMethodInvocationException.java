/*
 * Carries the reflected method and the InvocationTargetException from a failed service method
 * call, so callers can tell which method failed and reach what it threw through the stored
 * exception's cause.
 */
package com.sonyericsson.cs.ma.tess.engine.scanner;

import com.velnenor.cs.ma.client.core.EmmaRuntimeException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TessMethodInvocationException extends EmmaRuntimeException
{
    private static final long serialVersionUID = 1L;

    private final Method aMethod;

    private final InvocationTargetException aInvocationException;

    public TessMethodInvocationException(final Method method,
        final InvocationTargetException exception)
    {
        // The wrapped exception also becomes this exception's cause.
        super("Tess method failed: " + exception.getMessage(), exception);
        aMethod = method;
        aInvocationException = exception;
    }

    public InvocationTargetException getInvocationException()
    {
        return aInvocationException;
    }

    public Method getMethod()
    {
        return aMethod;
    }

}
