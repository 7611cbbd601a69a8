package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Which connector locations the user has deactivated, kept in the instance preferences of the
 * service client core bundle.
 */
public class LocationConfig {

    /** Preference node of the service client core bundle. */
    private static final String NODE = "com.sonyericsson.cs.ma3.serviceclient.core";

    /** Key of the deactivated locations, separated by line breaks. */
    private static final String KEY = "disabledLocations";

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    private final Set<String> disabledLocations = new LinkedHashSet<String>();

    LocationConfig() {
        String stored = InstanceScope.INSTANCE.getNode(NODE).get(KEY, "");
        for (String location : stored.split("\n")) {
            if (location.length() > 0) {
                disabledLocations.add(location);
            }
        }
    }

    /**
     * @param enabled <code>true</code> to activate the location, <code>false</code> to deactivate it
     * @param location the location of a connector
     */
    public synchronized void setEnabled(final boolean enabled, final PhysicalLocation location) {
        if (enabled) {
            disabledLocations.remove(location.getLocationString());
        } else {
            disabledLocations.add(location.getLocationString());
        }
    }

    /**
     * Store the deactivated locations; a failure to write is logged.
     */
    public synchronized void save() {
        StringBuilder text = new StringBuilder();
        for (String location : disabledLocations) {
            text.append(location).append('\n');
        }
        Preferences node = InstanceScope.INSTANCE.getNode(NODE);
        node.put(KEY, text.toString());
        try {
            node.flush();
        } catch (BackingStoreException e) {
            logger.warn(ErrorCodes.EC_A3_008, e.getMessage());
        }
    }
}
