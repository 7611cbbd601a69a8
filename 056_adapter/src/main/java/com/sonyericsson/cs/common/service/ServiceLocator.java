package com.sonyericsson.cs.common.service;

import org.osgi.framework.ServiceRegistration;

/**
 * Registers services and looks them up, for the part that owns it.
 */
public interface ServiceLocator {

    /**
     * @param service the service
     * @param type the type it is registered under
     * @return the registration, null if no framework runs
     */
    <T> ServiceRegistration<T> registerService(T service, Class<T> type);

    /**
     * @param type the type of the service
     * @return a service registered under that type, null if there is none
     */
    <T> T getService(Class<T> type);
}
