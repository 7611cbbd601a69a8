/*
 * Holds at most one CoreDeviceManagement in static fields and controls its life. activate checks
 * the tracking listener and locator, creates the manager if none exists and starts it if it is not
 * running. deactivate stops a running manager and drops it, so the next activate builds a new one
 * with empty registries. The no-argument forms use the values stored by setTracking, so
 * setTracking must be called first. getDeviceManager and getDeviceRestartHandler return the
 * current manager, which is null before activation and after deactivate.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.generic.annotations.Component;
import com.sonyericsson.cs.ma.fc.device.locator.DeviceLocator;
import com.sonyericsson.cs.ma3.serviceclient.core.device.filter.DeviceFilter;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.DeviceRepository;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.DeviceTrackingListener;

@Component
public final class DeviceManagerController
{

    private static CoreDeviceManagement deviceManager;
    private static LocationConfig locationConfig;
    private static DeviceTrackingListener tracking;
    private static DeviceLocator locator;
    public static boolean debugFlag = false;

    private DeviceManagerController(){
    }

    /**
     * The arguments are used only when no manager exists; later calls return the existing manager
     * and ignore them.
     */
    static synchronized CoreDeviceManagement createDeviceManager(DeviceTrackingListener trackingProvider, DeviceLocator locator_service){
        if (deviceManager == null) deviceManager =
                new CoreDeviceManagement(locator_service, trackingProvider);

        return deviceManager;

    }

    /**
     * Keeps the tracking listener and the locator that the forms without arguments make and start the device manager
     * with; the core hands them on when its session starts.
     */
    public static synchronized void setTracking(DeviceTrackingListener trackingProvider, DeviceLocator locator_service)
    {
        tracking = trackingProvider;
        locator = locator_service;
    }

    /**
     * @return the device manager the core tracks devices with (its tracking listener and locator)
     */
    public static synchronized CoreDeviceManagement createDeviceManager()
    {
        return createDeviceManager(tracking, locator);
    }

    /**
     * Starts the device manager the core tracks devices with; every device it locates may be used.
     */
    public static void activate()
    {
        // Throws IllegalArgumentException unless setTracking has stored both a listener and a
        // locator; the null filter is passed on to start.
        activate(tracking, locator, null);
    }

    public static void activate(DeviceTrackingListener trackingProvider, DeviceLocator locator_service,  DeviceFilter listener)
    {
        // Both are checked before any manager is created, so a rejected call leaves the state
        // unchanged.
        if (trackingProvider == null)	
            throw new IllegalArgumentException(controllerStrings[0]);

        if (locator_service == null)	
            throw new IllegalArgumentException(controllerStrings[1]);
        
    	createDeviceManager(trackingProvider,locator_service);

        // A manager that is already running is not started again and keeps the filter it was first
        // started with.
        if (!deviceManager.isRunning()) deviceManager.start(listener);
    }

    public static void deactivate()
    {
        if (deviceManager != null && deviceManager.isRunning()) {
                    deviceManager.stop(); 
        }
        // Dropped even if it was not running, so the next activate builds a new manager.
        deviceManager = null;
    }

    public static boolean isActive()
    {
        return (deviceManager != null && deviceManager.isRunning());
    }

    public static CoreDeviceManagement getDeviceManager()
    {
        return deviceManager;
    }

    public static DeviceRepository getDeviceRepository()
    {
        return deviceManager.getDeviceRepository();
    }

    public static synchronized LocationConfig getLocationConfig()
    {
        // Created on first request and then reused.
        if (locationConfig == null) locationConfig = new LocationConfig();
        return locationConfig;
    }

    public static DeviceRestartHandler getDeviceRestartHandler()
    {
        // The manager itself is the restart handler.
        return deviceManager;
    }
    
    private static final String[] controllerStrings;
    static {
      String[] decodedpc = { "", "" };
      // the strings are stored XOR-masked with a five-step key
      for (int l_off = 0; l_off < decodedpc.length; l_off++) {
        char[] cA = decodedpc[l_off].toCharArray();
        for (int cA_p = 0; cA_p < cA.length; cA_p++) {
          int mask;
          switch (cA_p % 5){
            case 0: mask = 33; break;
            case 1: mask = 7; break;
            case 2: mask = 112; break;
            case 3: mask = 31; break;
            default: mask = 23; break;}
          cA[cA_p] = (char) (cA[cA_p] ^ mask);
        }
        decodedpc[l_off] = new String(cA).intern();
      }
      controllerStrings = decodedpc;
    }
}
