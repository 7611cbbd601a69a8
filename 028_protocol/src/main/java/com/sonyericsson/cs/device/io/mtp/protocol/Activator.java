/*
 * Registers an MtpProtocolImpl as a protocol service when the bundle starts, and keeps a static
 * handle to the MTP API service that other code reads through getService. start saves the context
 * and subscribes to service events matching SERVICE_FILTER. It then replays every matching
 * reference already registered as a REGISTERED event, so a service present before the listener
 * existed is still picked up. REGISTERED events set the shared handle and UNREGISTERING events
 * clear it.
 */
package com.sonyericsson.cs.device.io.mtp.protocol;

import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.mtp.api.MTPServiceInterface;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;

/**
 * Activator for the MTP protocol implementation. Registers the protocol service and tracks the MTP API service.
 * 
 */
@a
public class Activator implements BundleActivator, ServiceListener {

    private static final String[] strings = new String[6];
    static {
        String[] encoded = { "", "", "", "", "", "" };
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
        // log and SERVICE_FILTER are declared below this block without initializers, so these
        // assignments are not overwritten when the declarations are reached.
        log = LoggingHandler.createLogger();
        SERVICE_FILTER = "" + strings[5] + MTPServiceInterface.class.getName() + "";
    }

    private static LoggerInterface log;
    private static String SERVICE_FILTER;
    private static MTPServiceInterface service;
    private static BundleContext bundleContext;

    /**
     * XORs each character with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the position modulo 5: index 7 gives 7 % 5 = 2 and key 110,
            // and applying the same XOR twice restores the input.
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void start(BundleContext context) throws Exception {
        ProtocolServiceUtilityImpl psui = new ProtocolServiceUtilityImpl(context);

        // Must be stored before the listener is added, since serviceChanged uses bundleContext to
        // resolve each reference.
        bundleContext = context;
        context.addServiceListener(this, SERVICE_FILTER);
        log.debug(strings[0] + SERVICE_FILTER);
        // Runs after the listener is added, so a service registered in between is not missed.
        serviceChanged(context);

        psui.addProtocolService(strings[1], new MtpProtocolImpl());
    }

    @Override
    public void stop(BundleContext context) throws Exception {
    }

    public static MTPServiceInterface getService() {
        return service;
    }

    @Override
    public void serviceChanged(ServiceEvent ev) {
        if (ev.getType() == ServiceEvent.REGISTERED) {
            service = (MTPServiceInterface)bundleContext.getService(ev.getServiceReference());
        }
        if (ev.getType() == ServiceEvent.UNREGISTERING) {
            service = null;
        }
        log.debug(strings[3] + ev.getType() + strings[2] + SERVICE_FILTER);
    }

    private void serviceChanged(BundleContext context) {
        try {
            // A null class name leaves the choice to the filter, and a null result means no match,
            // which ends the loop at once.
            ServiceReference[] refs = context.getServiceReferences((String) null, SERVICE_FILTER);
            boolean proceed = true;
            int i = 0;
            while (proceed) {
                if (refs == null || i >= refs.length) {
                    proceed = false;
                }
                else {
                    // With several matches each is applied in turn, so the last reference in the
                    // array ends up in service.
                    serviceChanged(new ServiceEvent(ServiceEvent.REGISTERED, refs[i]));
                    i++;
                    proceed = true;
                }
            }
        }
        catch (InvalidSyntaxException ex) {
            // A bad filter is only logged, and service keeps whatever value it had.
            log.debug(strings[4] + SERVICE_FILTER);
        }
    }
}
