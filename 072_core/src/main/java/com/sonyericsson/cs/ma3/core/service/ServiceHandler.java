/*
 * Installs a service while reporting to a ProgressMonitor, and uninstalls one without progress
 * reporting.
 */
package com.sonyericsson.cs.ma3.core.service;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;

public interface ServiceHandler {
    public void install(Service service, ProgressMonitor progress) throws ServiceException;

    public void uninstall(Service service) throws ServiceException;
}
