/*
 * Runs as an Equinox application that starts selected resolved bundles, reads its launch arguments
 * as key/value pairs, collects driver status lists from DriverServiceLocator and reduces them to
 * one status. That status becomes the exit code: 0 for SUCCESS, 2 for NEED_RESTART and 1 for
 * anything else. The work happens inside a single start call, and stop does nothing. Static tables
 * are built at class load: lookupStrings in the initializer, and the ordinal map lazily on the
 * first switch.
 */
package com.sonyericsson.cs.driverinstaller;

import com.sonyericsson.cs.driverinstaller.model.DriverItem;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Equinox application ({@link org.eclipse.equinox.app.IApplication}) that collects the driver
 * statuses from the driver service and returns the combined status as exit code.
 */
public class DriverInstallerApp implements IApplication {

    static {
        // Filled in the static initializer, so every lookupStrings index used in start is set
        // before any instance exists.
        lookupStrings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    /**
     * Logger
     */
    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Return value: application complete successfully.
     */
    private static final Integer successCode = new Integer(0);

    /**
     * Return value: need restart to finish driver installation.
     */
    private static final Integer restartCode = new Integer(2);

    /**
     * Return value: application do not complete successfully.
     */
    private static final Integer errorCode = new Integer(1);

    /**
     * {@link IApplication#start(org.eclipse.equinox.app.IApplicationContext)}
     */
    public Object start(IApplicationContext context) throws Exception {
        String[] arguments = null;

        // Collects statuses across all argument pairs, so a key repeated in the arguments adds its
        // list again.
        List<DriverItem> drivers = new ArrayList<DriverItem>();
        // Stays ERROR when the driver service is not ready, which makes start return errorCode.
        DriverItem status = DriverItem.ERROR;

        com.sonyericsson.cs.uac.UacControl.setEnabled(false);

        List<String> name = new ArrayList<String>();
        name.add(lookupStrings[6]);
        name.add(lookupStrings[0]);

        // Bundles are started before the arguments are read and before the driver service is
        // looked up.
        collectBundles(name);

        arguments = (String[]) (context.getArguments().get(lookupStrings[3]));

        DriverServiceLocator pinData = new DriverServiceLocator();
        if (pinData.isReady()) {
            // With zero or one argument no pair can be formed, so the else branch falls back to
            // the update statuses.
            if (arguments.length > 1) {

                final int step = 2;

                // Reads a key at i and its value at i + 1; for 4 arguments the pairs are (0,1) and
                // (2,3).
                for (int i = 0; i < arguments.length; i += step) {
                    // Skips a trailing key that has no value; for 3 arguments, i = 2 fails this
                    // check.
                    if (arguments.length > i + 1) {
                        String arg = arguments[i + 1];

                        // The key is tested with String.matches, so the whole key must fit the
                        // pattern, while values below are compared exactly with equals.
                        if (arguments[i].matches(lookupStrings[4])) {
                            if (arg.equals(lookupStrings[10])) {
                                logger.debug(new StringBuilder(lookupStrings[1]).append(arg).toString());
                                drivers.addAll(pinData.getUpdateStatuses());
                            } else if (arg.equals(lookupStrings[2])) {
                                logger.debug(new StringBuilder(lookupStrings[1]).append(arg).toString());
                                drivers.addAll(pinData.getInstallStatuses());
                            }

                        } else if (arguments[i].matches(lookupStrings[8])) {
                            // Under this second key the same two values select the remove and
                            // restart lists; any other value adds nothing.
                            if (arg.equals(lookupStrings[10])) {
                                logger.debug(new StringBuilder(lookupStrings[9]).append(arg).toString());
                                drivers.addAll(pinData.getRemoveStatuses());
                            } else if (arg.equals(lookupStrings[2])) {
                                logger.debug(new StringBuilder(lookupStrings[9]).append(arg).toString());
                                drivers.addAll(pinData.getRestartStatuses());
                            }
                        }
                    }
                }

            } else {
                logger.debug(lookupStrings[5]);
                drivers.addAll(pinData.getUpdateStatuses());
            }
            // An empty drivers list, for example when no value matched, combines to ERROR.
            status = pinData.combineStatus(drivers);
        }

        // Reached on every path, whether or not the service was ready.
        System.getProperties().put(lookupStrings[7], "");

        // The map turns SUCCESS into 1, NEED_RESTART into 2 and ERROR into 3; ERROR and any
        // unmapped constant (0) fall to default.
        switch (statusOrdinalMap()[status.ordinal()]) {
        case 1:
            return successCode;

        case 2:
            return restartCode;

        default:
            return errorCode;
        }
    }

    /**
     * Collects the resolved bundles whose symbolic names are in the given list and starts them.
     *
     * @param bundleSymbolicName the symbolic names of the bundles
     */
    private void collectBundles(List<String> bundleSymbolicName) {
        // Lists every bundle installed in the framework, as seen through this class's own bundle
        // context.
        Bundle[] bundles = FrameworkUtil.getBundle(getClass()).getBundleContext().getBundles();

        List<Bundle> activeList = new LinkedList<Bundle>();

        for (Bundle b : bundles) {
            String name = b.getSymbolicName();
            // Only RESOLVED bundles qualify, so bundles that are already active or not yet
            // resolved are left alone.
            if (b.getState() == Bundle.RESOLVED && bundleSymbolicName.contains(name)) {
                activeList.add(b);
            }
        }


        // start the listed bundles
        com.sonyericsson.cs.ma.bundles.BundleStarter.startSorted(activeList);
    }

    /* (non-Javadoc)
     * @see org.eclipse.equinox.app.IApplication#stop()
     */
    public void stop() {
    }

    /**
     * Maps status ordinals to switch cases.
     * @return the ordinal map
     */
    static int[] statusOrdinalMap() {

        // Lazily built cache; concurrent first calls may each build an equal map, and the last
        // assignment wins.
        final int[] result = statusOrdinalCache;
        if (result != null) {
            return result;
        }
        // Sized to the enum's constant count, so any ordinal not set below stays 0.
        final int[] map = new int[DriverItem.values().length];
        try {
            // NoSuchFieldError is caught so that a constant missing from DriverItem at run time
            // leaves its slot at 0 instead of failing.
            map[DriverItem.ERROR.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {
        }
        try {
            map[DriverItem.NEED_RESTART.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {
        }
        try {
            map[DriverItem.SUCCESS.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {
        }
        statusOrdinalCache = map;
        return map;
    }

    /**
     * Decodes an obfuscated string by XOR-ing each character with a five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            // The key cycles by position modulo 5; position 7 gives 7 % 5 = 2, so key 51.
            switch (position % 5) {
            case 0:
                key = 36;
                break;
            case 1:
                key = 95;
                break;
            case 2:
                key = 51;
                break;
            case 3:
                key = 76;
                break;
            default:
                key = 47;
                break;
            }
            // XOR with the same key is its own inverse, so running the result through decode again
            // restores the input.
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        // Interning returns the canonical pooled instance of the result.
        return new String(chars).intern();
    }

    /**
     * Cached ordinal map
     */
    private static int[] statusOrdinalCache;

    /**
     * Encrypted application string piece
     */
    private static final String[] lookupStrings;

}
