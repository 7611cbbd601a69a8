package com.sonyericsson.cs.ma.tess.engine;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma.tess.engine.injector.BindingConfiguration;
import com.sonyericsson.cs.ma.tess.engine.injector.InjectionException;
import com.sonyericsson.cs.ma.tess.engine.injector.SimpleInjector;
import com.sonyericsson.cs.ma.tess.engine.scanner.ServiceMethodInvoker;
import com.sonyericsson.cs.ma.tess.engine.scanner.TessMethodInvocationException;
import com.velnenor.cs.ma.client.core.EmmaRuntimeException;

/**
 * The engine.
 */
public class Engine {
    
    private static LoggerInterface aLogger = LoggingHandler.createLogger();
    
    /**
     * Creates instances and starts execution.
     * 
     * @param pServiceClass Clazz of the service
     * @param pBindingConfiguration Configuration with all injected values
     * @param pType Service type
     * @return Service result
     * @throws InjectionException if the service instance can't be created
     * @throws TessMethodInvocationException if the service method fails
     * @throws EmmaRuntimeException if the service method invocation fails
     */
    public ServiceResult execute(final Class<?> pServiceClass, 
            final BindingConfiguration pBindingConfiguration, 
            final ServiceType pType) throws InjectionException,
            TessMethodInvocationException, 
            EmmaRuntimeException {
        aLogger.debug("Execute:\n" + pServiceClass + " and type: " + pType);
        // A new injector is built for every call, so only the bindings passed in for this run are
        // used and nothing carries over between executions.
        SimpleInjector injector = new SimpleInjector(pBindingConfiguration);
        // The service type is used twice: here to filter IncludeFor fields, and again below to
        // choose the method to invoke.
        Object serviceInstance = injector.getInjectedInstance(pServiceClass, pType);
        // Injection must finish first; if it throws, no service method is invoked.
        ServiceMethodInvoker invoker = new ServiceMethodInvoker(serviceInstance);
        ServiceResult result = invoker.invokeMethod(pType);
        return result;
    }

}
