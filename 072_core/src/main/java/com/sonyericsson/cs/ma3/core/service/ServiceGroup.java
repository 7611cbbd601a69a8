/*
 * Holds a named, typed collection of services behind a read-only list, and lets callers pick the
 * first service in a given state. Its text form is built from three string pieces that the static
 * initializer decodes once, at class load.
 */
package com.sonyericsson.cs.ma3.core.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Named group of services of one service type. The services are held as an unmodifiable view.
 */
public class ServiceGroup {
    /**
     * Filled once during class initialization and read only by toString.
     */
    private final static String[] strings;

    static {
        strings = new String[3];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
    }

    private final List<Service> services;

    private final String name;

    private final ServiceType type;

    public ServiceGroup(List<Service> services, String name, ServiceType type) {
        // The wrapper blocks changes through getServices, but it is only a view. Changes the
        // caller later makes to the passed list still appear here.
        this.services = Collections.unmodifiableList(services);
        this.name = name;
        this.type = type;
    }

    public ServiceGroup() {
        // Defaults to an empty list, a null name and ServiceType.UNKOWN.
        this(new ArrayList<Service>(), null, ServiceType.UNKOWN);
    }

    // XOR-decodes an embedded string with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        // This step XORs index 0 exactly as the loop would, so a one-character input gives the
        // same result with or without it.
        if (chars.length <= 1) {
            chars[i] = (char) (chars[i] ^ key(i));
            i++;
        }
        while (i < chars.length) {
            chars[i] = (char) (chars[i] ^ key(i));
            i++;
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }

    private static int key(int index) {
        // Example: index 7 gives 7 % 5 = 2 and key 4, while index 5 wraps back to key 46.
        switch (index % 5) {
        case 0:
            return 46;
        case 1:
            return 55;
        case 2:
            return 4;
        case 3:
            return 6;
        default:
            return 90;
        }
    }

    public ServiceType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * @return all services of this group.
     */
    public List<Service> getServices() {
        return services;
    }

    /**
     * Scans in list order and returns the first match, or null if there is none. States are
     * compared by reference with ==, so a null argument matches the first service whose getState
     * returns null.
     */
    public Service findService(ServiceState state) {
        for (Service service : services) {
            if (service.getState() == state) {
                return service;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Joins the decoded pieces in index order 0, 2, 1, and renders the services list through
        // its own toString.
        return strings[0] + name + strings[2] + type + strings[1] + services;
    }
}
