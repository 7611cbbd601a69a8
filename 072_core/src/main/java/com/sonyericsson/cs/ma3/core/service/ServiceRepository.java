/*
 * Stores and fetches services. It reads, saves and updates the full list, exports to or imports
 * from a file as a ServiceTask, runs a ServiceQuery, and reports PackageInfo for one service.
 */
package com.sonyericsson.cs.ma3.core.service;

import com.sonyericsson.cs.generic.progress.ProgressException;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.common.exception.MaException;
import com.sonyericsson.cs.ma3.core.runtime.UncheckedCoreException;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface ServiceRepository {
    List<Service> getServices() throws UncheckedCoreException;

    /**
     * Saving and updating both take a ProgressMonitor and can end with ProgressException; updating
     * can also throw MaException.
     */
    void saveServices(List<Service> services, ProgressMonitor progress) throws UncheckedCoreException, ProgressException;

    void updateServices(List<Service> services, ProgressMonitor progress)
            throws UncheckedCoreException, MaException, ProgressException;

    /**
     * Export returns a ServiceTask and, unlike import, is given a ProgressMonitor and the list of
     * services to write.
     */
    ServiceTask exportServices(List<Service> services, File file, ProgressMonitor progress)
            throws IOException, ProgressException;

    ServiceTask importServices(File file) throws IOException;

    List<Service> queryServices(ServiceQuery handle) throws MaException;

    PackageInfo getPackageInfo(Service service, boolean recursive);
}
