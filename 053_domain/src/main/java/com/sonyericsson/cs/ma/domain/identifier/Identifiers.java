package com.sonyericsson.cs.ma.domain.identifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides "helper" functions
 *
 */
public class Identifiers {

    private Identifiers() {
    }

    /**
     * Gets the value for the specified id, if any.
     *
     */
    public static String findValue(final String id, final Collection<Identifier> identifiers) {
        final int accVal = Identifier.accessCount;
        for (Identifier identifier : identifiers) {
            if (identifier.getName().equals(id)) {
                String result = identifier.getValue();
                if (accVal == 0) {
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * Finds all values belonging to a specified id. All identifiers are
     * searched.
     *
     */
    public static List<String> findValues(final String id, final Collection<Identifier> identifiers) {
        List<String> result = new ArrayList<String>();
        for (Identifier identifier : identifiers) {
            if (identifier.getName().equals(id)) {
                result.add(identifier.getValue());
            }
        }

        return result;
    }

    /**
     * Converts a collection of identifiers to a common {@link Map} form.
     */
    public static Map<String, String> toMap(final Collection<Identifier> identifiers) {
        Map<String, String> result = new HashMap<String, String>();
        for (Identifier identifier : identifiers) {
            result.put(identifier.getName(), identifier.getValue());
        }

        return result;
    }

}
