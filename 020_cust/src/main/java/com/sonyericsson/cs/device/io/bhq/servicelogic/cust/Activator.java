/*
 * Registers one BhqCustomizeLogic instance as CUSTOMIZE service logic when the bundle starts, and
 * unregisters the stored registrations when it stops. start also reads the shared initFlag
 * counter, which BhqCustomizeLogic's constructor increments while its enabled flag is set, and
 * flips that flag if the counter was nonzero beforehand.
 */
package com.sonyericsson.cs.device.io.bhq.servicelogic.cust;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.annotations.Component;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * The BHQ customize service logic component activator.
 * Has responsibility to register/unregister the service logic.
 * 
 */
@Component
public class Activator implements BundleActivator {
	
    private static final String serviceName = ("");

    /**
     * Created afresh in start and walked by stop, so stop expects start to have run first.
     */
    private ArrayList<ServiceRegistration> registrations;

    public static int initFlag = 0;

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(BundleContext context) throws Exception {
        // Read before the constructor below runs, so an increment made by that constructor does
        // not count toward the check further down.
        int counter = initFlag;
        this.registrations = new ArrayList<ServiceRegistration>();
        ServiceRegistration registration = new ServiceLogicUtility(context).addServiceLogic(serviceName, ServiceType.CUSTOMIZE, new BhqCustomizeLogic());
        this.registrations.add(registration);
        // Toggle the flag when the counter was already set before registering
        if (counter != 0) {
            BhqCustomizeLogic.enabled = !BhqCustomizeLogic.enabled;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        for (int i = 0; i < this.registrations.size(); ++i) {
            this.registrations.get(i).unregister();
        }
    }
}
