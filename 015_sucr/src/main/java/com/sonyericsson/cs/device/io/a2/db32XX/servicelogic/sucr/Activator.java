/*
 * Registers two ContentRefreshLogic instances with the service framework when the OSGi bundle
 * starts, both as ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH and each given one of the two
 * STRINGS entries as its first argument, and unregisters them when the bundle stops. The static
 * switchFlag is read here and can also be reassigned by ContentRefreshLogic's constructor, so
 * start takes its value before it builds any instance.
 */
package com.sonyericsson.cs.device.io.a2.db32XX.servicelogic.sucr;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.marker.ActivatorMarker;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.util.ArrayList;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

@ActivatorMarker
public class Activator implements BundleActivator {

  /**
   * Filled by start and walked by stop, so stop may only run after start has run.
   */
  private ArrayList<ServiceRegistration> registrations;
  /**
   * Shared with ContentRefreshLogic and false by default; while both flags stay false, neither
   * start nor the constructor changes either one.
   */
  public static boolean switchFlag;
  private static final String[] STRINGS = {
      decode(""),
      decode("")
  };

  // Each character is XOR-ed with a key that repeats every five characters.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 123;
          break;
        case 1:
          key = 64;
          break;
        case 2:
          key = 99;
          break;
        case 3:
          key = 82;
          break;
        default:
          key = 21;
          break;
      }
      // XOR is its own inverse, so this same routine also turns plain text into the stored form.
      // Example: index 7 gives 7 % 5 = 2, so key 99 is used.
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public void start(BundleContext context) throws Exception {
    // Read before the constructors below run, because each of them may reassign switchFlag.
    boolean flag = switchFlag;
    registrations = new ArrayList<ServiceRegistration>();
    ServiceLogicUtility serviceLogicUtility = new ServiceLogicUtility(context);
    ServiceRegistration reg = serviceLogicUtility.addServiceLogic(STRINGS[1],
        ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH,
        new ContentRefreshLogic());
    registrations.add(reg);
    reg = serviceLogicUtility.addServiceLogic(STRINGS[0],
        ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH,
        new ContentRefreshLogic());
    registrations.add(reg);
    // Uses the value taken on entry, not switchFlag as the constructors may have left it.
    if (flag) {
      ContentRefreshLogic.stateFlag = !ContentRefreshLogic.stateFlag;
    }
  }

  public void stop(BundleContext context) throws Exception {
    for (int i = 0; i < registrations.size(); i++) {
      registrations.get(i).unregister();
    }
  }
}
