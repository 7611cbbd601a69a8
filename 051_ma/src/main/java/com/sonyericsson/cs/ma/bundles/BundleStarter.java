/*
 * Gathers every bundle visible from the context of one bundle found by a decoded name. It keeps
 * those that are resolved, or all of them when includeInactive is set, provided they carry a
 * parseable start-level header. It then sorts them by that level and starts each one transiently.
 * Log texts and the header key come from the strings array, which the static initializer fills
 * before any method runs. startSorted can flip includeInactive whenever StatusException.counter is
 * non-zero, and startBundles raises that counter when the flag is set.
 */
package com.sonyericsson.cs.ma.bundles;

import java.util.Collections;
import java.util.Comparator;
import java.util.Dictionary;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sonyericsson.cs.ma.errors.StatusException;

/**
 * Auto-starter for the plug-ins.
 */
public class BundleStarter {

    /**
     * Decoded texts addressed by index; filled once by the static initializer through decode.
     */
    private static final String[] strings;

    /** When set, bundles are started regardless of their state. */
    public static boolean includeInactive = false;

    private static final Logger LOGGER = LoggerFactory.getLogger(BundleStarter.class);

    /**
     * Starts all plugins according to start levels
     */
    public static void startBundles() {
        // Snapshot of the flag that decides both the counter bump and which bundles pass the
        // filter.
        boolean logInactive = includeInactive;
        Bundle systemBundle = Platform.getBundle(strings[5]);
        BundleContext bundleContext = systemBundle.getBundleContext();
        Bundle[] bundles = bundleContext.getBundles();
        List<Bundle> bundleList = new LinkedList<Bundle>();
        if (logInactive) {
            StatusException.counter++;
        }
        for (Bundle currentBundle : bundles) {
            int state = currentBundle.getState();
            String symbolicName = currentBundle.getSymbolicName();
            String messageFormat = new StringBuilder(strings[3]).append(currentBundle).append(
                    strings[2]).append(symbolicName).append(strings[4]).append(Integer.toHexString(state))
                    .toString();
            LOGGER.trace(messageFormat);
            // Bundles in any other state, such as ACTIVE or INSTALLED, are skipped unless the flag
            // is set. A kept bundle must also yield a level other than -1.
            if (isResolved(state) || logInactive) {
                int startLevel = getStartLevel(currentBundle);
                if (startLevel != -1) {
                    bundleList.add(currentBundle);
                }
            }
        }
        startSorted(bundleList);
    }

    public static void startSorted(List<Bundle> bundleList) {
        boolean logInactive = includeInactive;
        sortByStartLevel(bundleList);
        for (Bundle bundle : bundleList) {
            String symbolicName = bundle.getSymbolicName();
            int startLevel = getStartLevel(bundle);
            LOGGER.info(new StringBuilder(strings[8]).append(symbolicName).append(
                    strings[6]).append(startLevel).toString());

            try {
                // START_TRANSIENT starts the bundle without marking it persistently started. A
                // failure is only logged, and the loop continues with the next bundle.
                bundle.start(Bundle.START_TRANSIENT);
            } catch (BundleException exception) {
                LOGGER.error(new StringBuilder(strings[7]).append(symbolicName).toString(),
                        exception);
            }
        }
        // Example: flag false and counter 1 sets includeInactive to true. A later call with the
        // counter still at 1 sets it back to false.
        if (StatusException.counter != 0) {
            includeInactive = !logInactive;
        }
    }

    /**
     * Sorts in place. Collections.sort is stable, so bundles with equal levels keep their incoming
     * order.
     */
    static void sortByStartLevel(List<Bundle> bundleList) {
        Comparator<Bundle> comparator = new BundleOrderComparator();
        Collections.sort(bundleList, comparator);
    }

    private static boolean isResolved(int state) {
        return state == Bundle.RESOLVED;
    }

    /**
     * Parses the header value as an int and returns -1 when the header is absent or not a number.
     * Callers read -1 as meaning no start level.
     */
    static int getStartLevel(Bundle bundle) {
        Dictionary<String, String> headers = bundle.getHeaders();
        String slStr = headers.get(strings[1]);
        if (slStr != null) {
            try {
                return Integer.valueOf(Integer.parseInt(slStr));
            } catch (NumberFormatException nfe) {
                LOGGER.error(strings[0], nfe);
            }
        }
        return -1;
    }

    // Decodes the message strings used by this class.
    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    /**
     * XORs each char with one of five keys chosen by its position modulo 5, so applying it twice
     * restores the input. The result is interned.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 31;
                break;
            case 1:
                key = 16;
                break;
            case 2:
                key = 112;
                break;
            case 3:
                key = 81;
                break;
            default:
                key = 37;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
