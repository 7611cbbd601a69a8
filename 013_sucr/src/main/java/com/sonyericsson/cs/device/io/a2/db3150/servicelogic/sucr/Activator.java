package com.sonyericsson.cs.device.io.a2.db3150.servicelogic.sucr;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 *  Service Logic bundle activator
 */
@com.sonyericsson.cs.generic.annotation.EntryPoint
public class Activator implements BundleActivator {
    private ArrayList<ServiceRegistration> registrations;
    public static boolean enabled;
    private static final String serviceName;

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public void start(final BundleContext bundleContext) throws Exception {
        this.registrations = new ArrayList<ServiceRegistration>();
        final ServiceRegistration softwareUpdateContentRefresh = new ServiceLogicUtility(bundleContext)
                .addServiceLogic(serviceName, ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH,
                        new SoftwareUpdateRefresh());
        this.registrations.add(softwareUpdateContentRefresh);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop(final BundleContext bundleContext) throws Exception {
        for (int i = 0; i < this.registrations.size(); i++) {
            this.registrations.get(i).unregister();
        }
    }

    static {
        // XOR-decode the service name with a five-byte rolling key
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        serviceName = new String(chars).intern();
    }
}
