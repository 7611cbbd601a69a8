/*
 * Abstracts getting one service, all services, or a filtered set of services by class, and
 * registering a service under a class.
 */
package com.sonyericsson.cs.service;

import java.util.List;

import org.osgi.framework.ServiceRegistration;

public interface ServiceLookup {
    <T> T getService(Class<T> service);

    ServiceRegistration registerService(Object service, Class<?> clazz);

    <T> List<T> getAllServices(Class<T> service);

    <T> List<T> getServices(Class<T> service, String filter);
}
