/*
 * Registers one FlashCustomization service logic with the OSGi framework under the customize
 * service type when the bundle starts, and keeps its registration so stop can withdraw it. start
 * must run before stop, because stop walks the list that start creates.
 */
package com.sonyericsson.cs.device.io.a2.db3150.servicelogic.cust;

import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.annotation.EntryPoint;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

@EntryPoint
public class Activator implements BundleActivator {

    /**
     * Shared counter that stop checks before unregistering. FlashCustomization's constructor
     * increments it, but only once that class's own static counter is non-zero.
     */
    public static int count;

    private ArrayList<ServiceRegistration> registrationList;

    private static final String SERVICE_LOGIC_NAME = decode("");

    /**
     * Removes the XOR mask from a string constant.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles through five values by position, so indexes 0, 5 and 10 use 33 and
            // indexes 1 and 6 use 42. XOR is its own inverse, so this one routine both applies and
            // removes the mask.
            switch (i % 5) {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 42;
                    break;
                case 2:
                    mask = 55;
                    break;
                case 3:
                    mask = 8;
                    break;
                default:
                    mask = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the pooled instance for equal contents, so equal constants share one
        // String.
        return new String(chars).intern();
    }

    public void start(BundleContext bundleContext) throws Exception {
        // A fresh list on each start means registrations from an earlier start and stop cycle are
        // not unregistered a second time.
        registrationList = new ArrayList<ServiceRegistration>();

        ServiceLogicUtility slu = new ServiceLogicUtility(bundleContext);

        // The constructor looks up both protocol services, so a failed lookup makes start throw
        // before anything is registered.
        ServiceLogic serviceLogic = new FlashCustomization();
        ServiceRegistration registration = slu.addServiceLogic(SERVICE_LOGIC_NAME,
                                                               ServiceType.CUSTOMIZE,
                                                               serviceLogic);

        registrationList.add(registration);
    }

    public void stop(BundleContext context) throws Exception {
        int count2 = count;
        // While count is non-zero, unregistration is skipped entirely and the service stays
        // registered.
        if (count2 == 0) {
            for (int i = 0; i < registrationList.size(); i++) {
                registrationList.get(i).unregister();
            }
        }
    }
}
