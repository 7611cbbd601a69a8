/*
 * Registers one ContentRefreshLogic as the service logic for software-update content refresh when
 * the OSGi bundle starts, and keeps the returned registration in a list. On stop, every stored
 * registration is unregistered in the order it was added, so start must have run first.
 */
package com.sonyericsson.cs.device.io.s1.entry.locosto.servicelogic.sucr;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

@Keep
public class Activator implements BundleActivator {
    /**
     * Read at the start of start and stop, and written by the ContentRefreshLogic constructor;
     * when it is zero, start only registers and stop unregisters each entry, then returns.
     */
    public static int counter;
    /**
     * Decoded once when the class loads, then passed as the service logic name to addServiceLogic.
     */
    private static final String serviceLogicName = decode("");
    private ArrayList<ServiceRegistration> registrations;

    // Reverses the XOR masking applied to the string constant.
    private static String decode(String encoded) {
        // XORs each char with one of five keys picked by its index mod 5; for example, index 7
        // gives 7 % 5 = 2 and key 76. XOR is its own inverse, so the same routine restores the
        // text, and an empty input returns an empty string.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void start(BundleContext bundleContext) throws Exception {
        int count = counter;
        // A new list on each start, so registrations from an earlier start are no longer tracked.
        this.registrations = new ArrayList();
        // Building ContentRefreshLogic here runs its constructor at once, so any
        // InvalidSyntaxException from its protocol lookup escapes start.
        ServiceRegistration servReg = new ServiceLogicUtility(
            bundleContext).addServiceLogic(serviceLogicName, ServiceType.
            SOFTWARE_UPDATE_CONTENT_REFRESH, new ContentRefreshLogic());
        this.registrations.add(servReg);
        if (count != 0) {
            ContentRefreshLogic.counter += 1;
        }
    }

    public void stop(BundleContext bundleContext) throws Exception {
        int count = counter;
        int i = 0;
        // The flag switches between a bounds check and an unregister step: with count 0 and two
        // registrations, it unregisters index 0 and then index 1, and returns once i reaches 2.
        boolean checkBounds = count == 0;
        while (true) {
            if (checkBounds) {
                if (i < this.registrations.size()) {
                    checkBounds = false;
                    continue;
                }
                if (count == 0) {
                    return;
                }
            } else {
                ServiceRegistration reg = this.registrations.get(i);
                reg.unregister();
            }
            i++;
            checkBounds = true;
        }
    }
}
