/*
 * Uses the shared ServiceSettings instance through the ClientConfig interface. One test reads a
 * key that no settings file provides; the other writes values with first argument 3 and reads them
 * back, including through getKeys.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.serviceclient.core.ClientConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Start the client core and load its settings: without a settings file the defaults answer; values set while running are kept. */
class ServiceSettingsTest {

    private final ClientConfig settings = ServiceSettings.getInstance();

    @Test
    void defaultsAnswerWhenNoSettingsFileIsFound() {
        // A missing key gives null from the two-argument getValue, and both three-argument reads
        // return the default they are given.
        assertNull(settings.getValue(1, "absent.setting"));
        assertEquals("fallback", settings.getValue(1, "absent.setting", "fallback"));
        assertEquals("fallback", settings.getValueOrDefault(1, "absent.setting", "fallback"));
    }

    @Test
    void valuesSetWhileRunningAreKept() {
        settings.setValue(3, "run.setting", "on");
        // setInt stores the number so that getValue returns it as the text "7", not the default
        // "0".
        settings.setInt(3, "run.count", 7);
        assertEquals("on", settings.getValue(3, "run.setting"));
        assertEquals("7", settings.getValue(3, "run.count", "0"));

        List<Object> names = new ArrayList<Object>();
        // getKeys returns a raw Iterator, so names are collected as Object; the check needs both
        // names present but allows others, since the instance is shared.
        for (Iterator it = settings.getKeys(3); it.hasNext();) {
            names.add(it.next());
        }
        assertTrue(names.contains("run.setting") && names.contains("run.count"));
    }
}
