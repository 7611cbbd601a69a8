/*
 * Registers one customize service logic with the OSGi framework when the bundle starts and
 * unregisters it when the bundle stops. start builds a CustomizeServiceLogic, hands it to
 * ServiceLogicUtility under serviceName with type CUSTOMIZE, and keeps the returned registration
 * in a list that stop walks. The static debug flag is shared with CustomizeServiceLogic, which
 * reads it and may flip it.
 */
package com.sonyericsson.cs.device.io.s1.entry.neptune.servicelogic.cust;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.annotation.Marker;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

@Marker
public class Activator implements BundleActivator {
    /**
     * Filled by start and null until then, so stop requires start to have run first.
     */
    private ArrayList<ServiceRegistration> registrations;

    private static final String serviceName = decode("");

    public static boolean debug = false;

    // Reverses the XOR encoding of embedded strings.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // The key cycles through five values by index modulo 5, so a character at index 7 (7 % 5 =
        // 2) is XORed with 102.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public void start(BundleContext context) throws Exception {
        int debugFlag = (debug ? 1 : 0);
        registrations = new ArrayList<ServiceRegistration>();
        ServiceLogicUtility serviceLogicUtility = new ServiceLogicUtility(context);
        // The CustomizeServiceLogic is constructed before the debug increment below, so its
        // constructor sees instanceCount as it was before this start.
        ServiceRegistration serviceLogicRegistration = serviceLogicUtility.addServiceLogic(serviceName,
                ServiceType.CUSTOMIZE, new CustomizeServiceLogic());
        registrations.add(serviceLogicRegistration);
        if (debugFlag != 0) {
            CustomizeServiceLogic.instanceCount++;
        }
    }

    public void stop(BundleContext context) throws Exception {
        int loop = 0;
        while (loop < registrations.size()) {
            registrations.get(loop).unregister();
            loop++;
        }
    }
}
