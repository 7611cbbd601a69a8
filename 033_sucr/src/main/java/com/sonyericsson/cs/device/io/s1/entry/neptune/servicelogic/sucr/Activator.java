/*
 * Registers a single SucrServiceLogic instance with the OSGi framework under the
 * SOFTWARE_UPDATE_CONTENT_REFRESH service type when the bundle starts, and keeps the returned
 * registration so that stop can unregister it. start has to run before stop, because stop reads
 * the list that start creates.
 */
package com.sonyericsson.cs.device.io.s1.entry.neptune.servicelogic.sucr;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

@Keep
public class Activator
implements BundleActivator {
    public static int counter;
    /**
     * Created fresh on each start and filled with the handle that addServiceLogic returns.
     */
    private ArrayList<ServiceRegistration> registrations;
    /**
     * Resolved once, when the class loads, so every start registers under the same name.
     */
    private static final String SERVICE_LOGIC_NAME = decode("");

    /**
     * XOR-decodes a string with a five-value cycling key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // The key depends on the position modulo 5, so it repeats every five chars; for
            // example index 7 gives 7 % 5 = 2, so key 47 is used.
            switch (index % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 59;
                    break;
            }
            // XOR with the same key undoes itself, so running the routine twice returns the input.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    public void start(BundleContext context) throws Exception {
        int state = counter;
        this.registrations = new ArrayList();
        // The logic object is built here, and its constructor looks up the protocol service, so a
        // failed lookup makes start throw before anything is added to the list.
        ServiceRegistration serviceRegistration = new ServiceLogicUtility(context).addServiceLogic(SERVICE_LOGIC_NAME, ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH, new SucrServiceLogic());
        this.registrations.add(serviceRegistration);
        if (state != 0) {
            int logicCounter = SucrServiceLogic.counter;
            SucrServiceLogic.counter = ++logicCounter;
        }
    }

    public void stop(BundleContext bundleContext) throws Exception {
        boolean checkIndex = false;
        int state = counter;
        if (state == 0) {
            checkIndex = true;
        }
        // Unregisters every registration; the first one is taken unchecked when the state is set.
        for (int i2 = 0; ; ++i2) {
            if (checkIndex && i2 >= this.registrations.size()) {
                if (state == 0) {
                    return;
                }
                continue;
            }
            checkIndex = true;
            // Releasing the handle removes the service logic from the framework.
            this.registrations.get(i2).unregister();
        }
    }
}
