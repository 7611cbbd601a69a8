/*
 * Registers two customize-type service logics when the OSGi bundle starts, and keeps their
 * registrations so that stop can unregister them. Each registration is named by one entry of
 * encodedStrings and gets its own new SoftwareUpdateService. The static block fills encodedStrings
 * when the class loads, so the names are ready before start runs. The public alternateMode flag is
 * shared with SoftwareUpdateService, which reads it in execute and writeTaFile. start increments
 * SoftwareUpdateService.startCount only when that flag is set.
 */
package com.sonyericsson.cs.device.io.a2.db32XX.servicelogic.cust;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.annotation.KeepName;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

@KeepName
public class Activator implements BundleActivator {
    /**
     * Created and filled by start in registration order, and read by stop without a null check, so
     * start must run before stop.
     */
    private ArrayList<ServiceRegistration> m_registrations;

    /**
     * Holds exactly two names, slots 0 and 1, which start uses as the service logic names; the
     * static block assigns the array once.
     */
    private static final String[] encodedStrings;

    static {
        String[] strings = new String[2];
        String[] encodedPartialStrings = strings;
        int i1 = 0;
        String pString = "";
        int n = -1;

        // Each pass transforms pString and stores it in one slot. n starts at -1, so the first
        // pass takes the default branch, stores slot 0 and sets n to 0; the second pass takes case
        // 0, stores slot 1, publishes the array and leaves the loop.
        decode:
        while (true) {
            char[] chars = pString.toCharArray();
            int len = chars.length;
            int n3 = 0;
            // each character is XOR-ed with a five-value key
            while (n3 < len) {
                char ch = chars[n3];
                int n4;
                // The key value depends on the character position mod 5; for example, index 7
                // gives 7 % 5 = 2 and so uses 122.
                switch (n3 % 5) {
                    case 0: {
                        n4 = 100;
                        break;
                    }
                    case 1: {
                        n4 = 43;
                        break;
                    }
                    case 2: {
                        n4 = 122;
                        break;
                    }
                    case 3: {
                        n4 = 33;
                        break;
                    }
                    default: {
                        n4 = 104;
                        break;
                    }
                }
                chars[n3] = (char)(ch ^ n4);
                n3++;
            }

            // Interning lets equal results share one String instance.
            pString = new String(chars).intern();

            switch (n) {
                case 0: {
                    encodedPartialStrings[i1] = pString;
                    encodedStrings = strings;
                    break decode;
                }

                default: {
                    encodedPartialStrings[i1] = pString;
                    encodedPartialStrings = strings;
                    i1 = 1;
                    pString = "";
                    n = 0;

                    continue;
                }
            }
        }
    }

    public static boolean alternateMode = false;

    @Override
    public void start(BundleContext context) throws Exception {
        boolean alternate = alternateMode;
        this.m_registrations = new ArrayList<>();
        ServiceLogicUtility serviceLogicUtility = new ServiceLogicUtility(context);
        // The SoftwareUpdateService constructor looks up protocol services and can throw
        // InvalidSyntaxException, which then propagates out of start.
        this.m_registrations.add(serviceLogicUtility.addServiceLogic(encodedStrings[0], ServiceType.CUSTOMIZE, new SoftwareUpdateService()));
        this.m_registrations.add(serviceLogicUtility.addServiceLogic(encodedStrings[1], ServiceType.CUSTOMIZE, new SoftwareUpdateService()));
        if (alternate) {
            SoftwareUpdateService.startCount++;
        }
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        boolean alternate = alternateMode;
        boolean alternateDirect = !alternate;
        int i = 0;
        // With alternateMode false, the loop alternates a check step and an unregister step. For
        // two registrations: i=0 passes the check and unregisters index 0; i=1 unregisters index
        // 1; at i=2 the check fails and the method returns.
        while (true) {
            if (alternateDirect) {
                if (i < this.m_registrations.size()) {
                    alternateDirect = false;
                    continue;
                }
                if (!alternate) {
                    return;
                }
            } else {
                this.m_registrations.get(i).unregister();
            }
            i++;
            alternateDirect = true;
        }
    }
}
