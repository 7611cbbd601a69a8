/*
 * Registers one SoftwareUpdateLogic as a software-update service logic when the bundle starts, and
 * keeps the returned registration so that stop can unregister it. start must run before stop,
 * because stop walks the list that start creates. The static debugEnabled flag is shared with
 * SoftwareUpdateLogic and changes the control flow in both classes. When the flag is set, start
 * also increments that class's static startCount.
 */
package com.sonyericsson.cs.device.io.sfi.servicelogic.softwareupdate;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * The activator class controls the plug-in life cycle.
 *
 */
@Keep
public class Activator implements BundleActivator{
    /**
     * Filled by start with the registration returned for the single logic; stop unregisters each
     * entry in list order.
     */
    private ArrayList<ServiceRegistration> serviceRegistrations;
    public static boolean debugEnabled;
    private static final String SERVICE_LOGIC_ID;

    static {
        SERVICE_LOGIC_ID = decode("");
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five fixed keys, picked by its position mod 5, so
        // positions 0 and 5 share a key; applying the same XOR again restores the input.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // Interning makes equal decoded constants share one String instance.
        return new String(chars).intern();
    }

    public void start(BundleContext context) throws Exception {
        // The static flag is read once, so the rest of the method sees one value even if another
        // class changes the field meanwhile.
        boolean debugEnabled = Activator.debugEnabled;

        serviceRegistrations = new ArrayList<>();

        // Constructing SoftwareUpdateLogic looks up its protocol service and can throw
        // InvalidSyntaxException, which propagates out of start before anything is added to the
        // list.
        ServiceRegistration registration = new ServiceLogicUtility(context).addServiceLogic(SERVICE_LOGIC_ID,
                ServiceType.SOFTWARE_UPDATE, new SoftwareUpdateLogic());

        serviceRegistrations.add(registration);

        if (debugEnabled) {
            SoftwareUpdateLogic.startCount++;
        }
    }

    public void stop(BundleContext context) throws Exception {
        boolean debugEnabled = Activator.debugEnabled;

        // With debugEnabled false, flag starts true: each pass checks k against the list size,
        // unregisters entry k, advances k, and returns once k equals the size. For two
        // registrations, it unregisters 0 and then 1, and returns when k is 2.
        int k = 0;
        boolean flag = !debugEnabled;

        while (true) {
            if (flag) {
                if (k < serviceRegistrations.size()) {
                    flag = false;
                    continue;
                }
                if (!debugEnabled) {
                    return;
                }
            } else {
                serviceRegistrations.get(k).unregister();
            }

            k ++;
            flag = true;
        }
    }
}
