/*
 * On bundle start, this activator copies every DefaultPreference entry that the default-scope
 * preference node does not already hold into that node, then registers a new NativeSecsService
 * under the SecsService interface name. The node path is built once, at class load, by the static
 * initializer. stop does nothing, so the service stays registered until the framework removes the
 * bundle's registrations.
 */
package com.sonyericsson.cs.ma3.secs.internal.activator;

import com.sonyericsson.cs.ma3.secs.SecsService;
import com.sonyericsson.cs.ma3.secs.internal.security.NativeSecsService;
import com.sonyericsson.cs.ma3.secs.internal.utils.ErrorCodes;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.service.prefs.Preferences;

public class DefaultsActivator implements BundleActivator {

    private static final String nodePath;

    static {
        // Each character is XORed with one of five keys, chosen by its position modulo 5, so
        // positions 0, 5 and 10 share the same key.
        char[] tempArray = "".toCharArray();
        for (int i = 0; i < tempArray.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 46;
                    break;
            }
            tempArray[i] ^= key;
        }
        nodePath = new String(tempArray).intern();
    }

    @Override
    public void start(BundleContext context) throws Exception {
        boolean flag = DefaultPreference.flag;
        Preferences defaults = new DefaultScope().getNode(nodePath);
        // The key list is read once, before the loop. Values already in the default scope are kept
        // and are never overwritten.
        List<String> defaultsKeys = Arrays.asList(defaults.keys());
        // This bumps the shared ErrorCodes.counter, which the unit-data constructor of SecsData
        // checks.
        if (flag) {
            ErrorCodes.counter++;
        }
        // Store every default that is not yet present in the default scope
        for (DefaultPreference defCode : DefaultPreference.values()) {
            // Matching is by the enum constant's toString, which is the same string used as the
            // stored key.
            if (!defaultsKeys.contains(defCode.toString())) {
                defaults.put(defCode.toString(), defCode.getValue());
            }
        }
        SecsService secsService = new NativeSecsService();
        // A null properties dictionary registers the service without any service properties.
        context.registerService(SecsService.class.getName(), secsService, null);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // nothing to do.
    }
}
