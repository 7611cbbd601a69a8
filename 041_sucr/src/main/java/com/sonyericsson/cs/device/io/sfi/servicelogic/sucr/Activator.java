/*
 * Registers one content-refresh service logic with the OSGi framework when the bundle starts, and
 * unregisters it when the bundle stops. start uses a ServiceLogicUtility to add a new
 * ContentRefreshLogic under the software-update content refresh type. It keeps the returned
 * registration in a list that stop walks through.
 */
package com.sonyericsson.cs.device.io.sfi.servicelogic.sucr;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.annotation.Implementation;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Activator for the SFI content refresh service logic.
 */
@Implementation
public class Activator implements BundleActivator {

    /**
     * The service logic name, stored encoded.
     */
    private static final String serviceLogicName;
    static {
        // Each character is XORed with the key entry at its index modulo five, so the key repeats
        // every five characters.
        int[] key = { 24, 63, 101, 60, 107 };
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        serviceLogicName = new String(chars).intern();
    }

    /** Store registrations so that we can unregister on bundle stop */
    private ArrayList<ServiceRegistration> registrations;


    @Override
    public void start(BundleContext context) throws Exception {
        registrations = new ArrayList<ServiceRegistration>();
        ServiceLogicUtility serviceLogicUtility = new ServiceLogicUtility(context);
        ServiceRegistration serviceRegistration
                = serviceLogicUtility.addServiceLogic(serviceLogicName,
                                                      ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH,
                                                      new ContentRefreshLogic());
        // stop reads this list, so start must run before stop.
        registrations.add(serviceRegistration);

        // When debugMode is set, this bumps the shared counter that ContentRefreshLogic
        // constructors read.
        if (debugMode) {
            ContentRefreshLogic.instanceCount++;
        }
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        for (int i = 0; i < registrations.size(); i++) {
            registrations.get(i).unregister();
        }
    }

    public static boolean debugMode = false;
}
