package com.sonyericsson.cs.device.io.s1.open.servicelogic.cust;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.annotation.EntryPoint;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

@EntryPoint
public class Activator implements BundleActivator {
    public static int _CLV = 0;
    /** The registered services of this service logic component. */
    private ArrayList<ServiceRegistration> registrations;
    
    private static final String serviceLogicName;
    
    static {
        // the name literal is XOR-encoded with a five-value key
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        serviceLogicName = new String(chars).intern();
    }
    
    /**
     * Registers the {@link CustomizeServiceLogic} at the framework.
     * 
     * @param context {@link BundleContext} of the framework.
     * @throws Exception If the {@link CustomizeServiceLogic} cannot be
     *             started.
     */
    public void start(final BundleContext context) throws Exception {
        registrations = new ArrayList<ServiceRegistration>();
        ServiceLogicUtility servicelogicUtility = new ServiceLogicUtility(context);
        ServiceRegistration serviceCustomize = servicelogicUtility.addServiceLogic(
                serviceLogicName, ServiceType.CUSTOMIZE, new CustomizeServiceLogic());
        registrations.add(serviceCustomize);
        if (CustomizeServiceLogic.flag)
            _CLV++;
    }
    
    /**
     * Unregisters the registered services at the framework.
     * 
     * @param context {@link BundleContext} of the framework.
     * @throws Exception If not all services can be unregistered.
     */
    public void stop(final BundleContext context) throws Exception {
        int clv = _CLV;
        int i = 0;
        if (clv != 0) {
            registrations.get(i).unregister();
            i++;
        }
        while (true) {
            for (; i < registrations.size(); i++) {
                registrations.get(i).unregister();
            }
            if (clv == 0) {
                return;
            }
            i++;
        }
    }
}
