/*
 * Reads annotations from one class by reflection. It finds the declared method whose ServiceMethod
 * annotation names a given service type, and maps InjectConfigValue keys to the declared fields
 * that should get configuration for that service type. Both lookups use only the class's own
 * declared members, so inherited methods and fields are not seen. The scanner holds just the class
 * and keeps no cache, so every call reads the members again.
 */
package com.sonyericsson.cs.ma.tess.engine.scanner;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.tess.api.inject.IncludeFor;
import com.sonyericsson.cs.ma.tess.api.inject.InjectConfigValue;
import com.sonyericsson.cs.ma.tess.api.inject.ServiceMethod;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Use for scanning the class for annotation etc.
 */
public class ClassScanner
{
    private static final LoggerInterface        aLogger = LoggingHandler.createLogger();

    /** Class to scan. */
    private final Class< ? >                    aClazz;

    public ClassScanner(final Class< ? > clazz)
    {
        aClazz = clazz;
    }

    /**
     * Returns the first declared method whose ServiceMethod value equals serviceType, or null when
     * none matches; if several match, the one returned depends on the order getDeclaredMethods
     * gives, which reflection does not specify.
     */
    public Method getMethodWithAnnotation(final ServiceType serviceType)
    {
        final Method[] annotatedMethods = aClazz.getDeclaredMethods();
        for (final Method method : annotatedMethods)
        {
            final ServiceMethod serviceMethodAnnotation =
                method.getAnnotation(ServiceMethod.class);
            if ((null != serviceMethodAnnotation) && (serviceMethodAnnotation.value().equals(serviceType)))
            {
                return method;
            }
        }
        return null;
    }

    /**
     * Builds a new map from configuration key to field. A field with InjectConfigValue is added
     * unconditionally when it has no IncludeFor, and otherwise only when serviceType is in its
     * IncludeFor list; two fields with the same key overwrite each other, so the later one wins.
     */
    public Map<String, Field> getConfigurationKeyFieldMap(final ServiceType serviceType)
    {
        final Field[] annotatedMethods = aClazz.getDeclaredFields();
        final Map<String, Field> resultMaps = new HashMap<String, Field>();
        for (final Field field : annotatedMethods)
        {
            // Check if it has annotation
            final InjectConfigValue injectConfigValue = field.getAnnotation(InjectConfigValue.class);
            // The guard skips building the trace string when trace logging is off.
            if (aLogger.isTraceEnabled())
            {
                aLogger.trace("Field: " + field + ";annotation: " + injectConfigValue);
            }
            if (null != injectConfigValue)
            {
                final String key = injectConfigValue.value();
                final IncludeFor includeFor = field.getAnnotation(IncludeFor.class);
                if (null != includeFor)
                {
                    // This message is logged before the IncludeFor list is checked, so it also
                    // appears for fields that end up excluded.
                    aLogger.debug("Added: " + field + " with @Include");
                    // Check if include matches
                    for (final ServiceType includeFilterService : includeFor.value())
                    {
                        if (serviceType.equals(includeFilterService))
                        {
                            aLogger.debug("Include annotation matched");
                            resultMaps.put(key, field);
                            // Stops at the first match, so a service type listed twice does not
                            // matter.
                            break;
                        }
                    }
                }
                else
                {
                    aLogger.debug("Added: " + field);
                    resultMaps.put(key, field);
                }
            }
        }
        return resultMaps;
    }
}
