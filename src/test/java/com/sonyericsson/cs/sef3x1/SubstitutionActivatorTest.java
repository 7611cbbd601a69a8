package com.sonyericsson.cs.sef3x1;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.junit.jupiter.api.Test;

/**
 * The activator's library name is decoded when the class loads; a blank name must not be read past its end.
 */
class SubstitutionActivatorTest {

    @Test
    void classLoadsWithItsBlankLibraryName() {
        assertDoesNotThrow(() -> Class.forName(SubstitutionActivator.class.getName(), true,
            SubstitutionActivator.class.getClassLoader()));
    }
}
