/*
 * Registers a single SoftwareUpdateLogic with the service-logic framework when the OSGi bundle
 * starts, under the software-update content-refresh service type and a name produced by decode. It
 * unregisters that logic again when the bundle stops. Each start builds a new registration list,
 * so stop only unregisters what the most recent start registered.
 */
package com.sonyericsson.cs.device.io.a2.db3350.servicelogic.sucr;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

@com.sonyericsson.cs.generic.annotation.Keep
public class Activator implements BundleActivator {

    /**
     * Filled by start; stop unregisters each entry but leaves the list in place, and throws
     * NullPointerException if start never ran.
     */
    private ArrayList<ServiceRegistration> registrations;

    @Override
    public void start(final BundleContext context) throws Exception {
        registrations = new ArrayList<ServiceRegistration>();
        ServiceRegistration registration = new ServiceLogicUtility(context).addServiceLogic(
                serviceName,
                ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH,
                new SoftwareUpdateLogic());
        registrations.add(registration);
    }

    @Override
    public void stop(final BundleContext context) throws Exception {
        for (int i = 0; i < this.registrations.size(); i++) {
            this.registrations.get(i).unregister();
        }
    }

    /**
     * Read by SoftwareUpdateLogic: a nonzero value makes its constructor count instances, and its
     * execute may overwrite this field.
     */
    public static int debugFlag;

    private static final String serviceName = decode("");

    /** XOR-decodes a constant string. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // The key cycles through five values by position, e.g. index 7 gives 7 % 5 = 2 and key
            // 45; XOR with the same key twice restores the char.
            switch (index % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

}
