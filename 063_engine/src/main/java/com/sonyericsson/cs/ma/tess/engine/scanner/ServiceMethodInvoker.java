/*
 * Calls the method on a given object that is annotated for a service type and returns its
 * ServiceResult. ClassScanner finds the method on the object's runtime class. The method must take
 * no parameters and return a ServiceResult type before it is invoked by reflection. An exception
 * thrown inside the service method is wrapped as TessMethodInvocationException. A missing or
 * mismatched method, and any other reflection failure, becomes EmmaRuntimeException.
 */
package com.sonyericsson.cs.ma.tess.engine.scanner;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.velnenor.cs.ma.client.core.EmmaRuntimeException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ServiceMethodInvoker
{
    private static final LoggerInterface aLogger = LoggingHandler.createLogger();
    private final Object aObject;

    public ServiceMethodInvoker(final Object object)
    {
        aObject = object;
    }

    public ServiceResult invokeMethod(final ServiceType serviceType) throws
        TessMethodInvocationException, EmmaRuntimeException
    {
        // A new scanner is made on each call, so the lookup runs again every time, and only
        // methods declared on the exact runtime class are found.
        final ClassScanner classScanner =
            new ClassScanner(aObject.getClass());
        final Method candidateMethod =
            classScanner.getMethodWithAnnotation(serviceType);
        if (null == candidateMethod)
        {
            throw new EmmaRuntimeException(
                "Invocation failed for: " + serviceType + "; Method missing");
        }
        aLogger.debug("Found candidate method: " + candidateMethod);
        final Class< ? >[] parameterList = candidateMethod.getParameterTypes();
        if (0 != parameterList.length)
        {
            throw new EmmaRuntimeException(
                "Invocation failed for: " + serviceType + ";Empty parameter list expected");
        }
        final Class< ? > returnType = candidateMethod.getReturnType();
        // isAssignableFrom also accepts subtypes of ServiceResult; void and unrelated return types
        // are rejected here.
        if (!ServiceResult.class.isAssignableFrom(returnType))
        {
            throw new EmmaRuntimeException(
                "Missing/invalid return type for: " + returnType + " expected " + ServiceResult.class);
        }
        try
        {
            final Object[] parameters = {};
            final Object invocationResult = candidateMethod.invoke(aObject, parameters);
            // A null return from the service method passes through as null.
            return (ServiceResult)invocationResult;
        }
        catch (final InvocationTargetException exception)
        {
            // This catch must come before the general one, because InvocationTargetException is
            // itself an Exception and would otherwise be wrapped as a plain EmmaRuntimeException.
            throw new TessMethodInvocationException(candidateMethod, exception);
        }
        catch (final Exception exception)
        {
            // Covers other reflection failures, such as IllegalAccessException for a method that
            // cannot be reached, since accessibility is never changed.
            throw new EmmaRuntimeException("Invocation failed for: " + serviceType, exception);
        }
    }

}
