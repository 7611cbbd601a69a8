/*
 * Registers one Db3350CustomizeServiceLogic under ServiceType.CUSTOMIZE when the bundle starts,
 * and unregisters it when the bundle stops. start builds a ServiceLogicUtility from the bundle
 * context and keeps the returned registration in a list, which stop walks.
 */
package com.sonyericsson.cs.device.io.a2.db3350.servicelogic.cust;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.annotation.Marker;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

@Marker
public class Activator implements BundleActivator {

    private static final String serviceName = "";

    /**
     * Created anew by each start and read by stop. stop needs start to have run first, or the list
     * is still null.
     */
    private ArrayList<ServiceRegistration> registrations;
    public static boolean enabled;

    @Override
    public void start(BundleContext bundleContext) throws Exception {
        registrations = new ArrayList<ServiceRegistration>();

        ServiceLogicUtility serviceLogicUtility = new ServiceLogicUtility(bundleContext);

        ServiceRegistration serviceRegistration = serviceLogicUtility.addServiceLogic(serviceName,
                ServiceType.CUSTOMIZE, new Db3350CustomizeServiceLogic());

        registrations.add(serviceRegistration);
    }

    @Override
    public void stop(BundleContext bundleContext) throws Exception {
        for (int i = 0; i < registrations.size(); i++) {
            registrations.get(i).unregister();
        }
    }
}
