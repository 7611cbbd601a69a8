package com.sonyericsson.cs.ma3.client.emma;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.junit.jupiter.api.Test;

/**
 * The application bundle's classes decode their blanked strings at class load: loading must not fail.
 */
class HiddenStringsLoadTest {

    @Test
    void bundleClassesLoad() {
        for (final String name : new String[] { "com.sonyericsson.cs.ma3.client.emma.Activator",
                "com.sonyericsson.cs.ma3.client.emma.Messages" }) {
            assertDoesNotThrow(() -> Class.forName(name, true, getClass().getClassLoader()), name);
        }
    }
}
