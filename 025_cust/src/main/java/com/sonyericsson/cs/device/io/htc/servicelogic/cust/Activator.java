/*
 * On OSGi bundle start, builds one HtcNbhServiceLogic and registers it with ServiceLogicUtility as
 * a CUSTOMIZE service logic under the name computed in the static initializer, keeping the
 * registration in a list. Stop walks that list and unregisters each entry, so stop expects start
 * to have run first.
 */
package com.sonyericsson.cs.device.io.htc.servicelogic.cust;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.annotation.KeepName;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Activator for the HTC Nbh service logic bundle.
 */
@KeepName
public class Activator
    implements BundleActivator
{
    // FIELD DECLARATIONS

    private ArrayList<ServiceRegistration> registrations;

    public static boolean debugEnabled;

    private static final String serviceLogicName;

    // CONSTRUCTOR

    /**
     * Constructor.
     */
    public Activator()
    {
    }

    // IMPLEMENTATION OF BundleActivator

    @Override
    public void start(final BundleContext context)
        throws Exception
    {
        // Read before HtcNbhServiceLogic is constructed, because that constructor may change
        // debugEnabled.
        final boolean flag = debugEnabled;
        // Created anew on every start; stop reads it, so calling stop before start would hit a
        // null list.
        this.registrations = new ArrayList<ServiceRegistration>();

        final ServiceLogicUtility serviceLogicUtility = new ServiceLogicUtility(
            context);
        final ServiceRegistration serviceLogic = serviceLogicUtility
            .addServiceLogic(Activator.serviceLogicName, ServiceType.CUSTOMIZE,
                new HtcNbhServiceLogic());
        this.registrations.add(serviceLogic);
        if (flag) {
            // The counter is incremented only if debugEnabled was true on entry to start; the
            // logic's constructor reads it.
            HtcNbhServiceLogic.invocationCount++;
        }
    }

    @Override
    public void stop(final BundleContext context)
        throws Exception
    {
        // Unregisters in insertion order and leaves the list itself uncleared.
        for (int i = 0; i < this.registrations.size(); ++i) {
            this.registrations.get(i).unregister();
        }
    }

    // STATIC CONSTRUCTOR

    /** XOR key used to decode the service logic name. */
    private static final char KEY[] = { 11, '\u0015', ']', '$', '\u001a' };

    static {
        // Decode the obfuscated service logic name.
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            // The key repeats every five characters, so index 7 is combined with KEY[2].
            chars[i] ^= KEY[i % 5];
        }
        serviceLogicName = new String(chars).intern();
    }
}
