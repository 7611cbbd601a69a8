/*
 * Registers one content refresh service logic with the OSGi framework when the bundle starts, and
 * unregisters it when the bundle stops. start builds a ServiceLogicUtility over the bundle
 * context, adds a new ContentRefreshLogic under the software update content refresh service type,
 * and keeps the returned registration. stop walks the kept registrations and unregisters each one,
 * so it depends on start having run first.
 */
package com.sonyericsson.cs.device.io.htc.servicelogic.sucr;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Bundle activator
 * 
 */
@Keep
public class Activator implements BundleActivator {

    private static final String serviceName = "".intern();

    /**
     * Filled by start and read by stop; a new list is created on each start.
     */
    private ArrayList<ServiceRegistration> registrations;

    /*
     * (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(final BundleContext context) throws Exception {
        this.registrations = new ArrayList<ServiceRegistration>();

        ServiceRegistration registration = null;
        registration = new ServiceLogicUtility(context).addServiceLogic(serviceName,
            ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH, new ContentRefreshLogic());

        this.registrations.add(registration);
    }

    /*
     * (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(final BundleContext context) throws Exception {

        for (int i = 0; i < this.registrations.size(); i++) {
            this.registrations.get(i).unregister();
        }
    }

}
