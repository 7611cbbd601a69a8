/*
 * Checks SettingsScriptMethod.selectValue, which takes a list of candidate values and a limit,
 * returns a listed value, and throws IOException when no listed value is at or below the limit.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.standard.SettingsScriptMethod;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * A settings row picks from its list the largest value that the device's length allows.
 */
class ComInterfaceMethodTest {

    @Test
    void theLargestFittingValueIsPickedAndNoFitFailsAsAnIoError() throws IOException {
        SettingsScriptMethod method = new SettingsScriptMethod();

        // The list is unsorted. With limit 9600, 2400 and 9600 qualify and 19200 does not, so 9600
        // comes back. The value equal to the limit counts.
        assertEquals(9600, method.selectValue(new int[] {2400, 19200, 9600}, 9600));
        // Both 19200 and 38400 exceed 9600, so no candidate is left.
        assertThrows(IOException.class, () -> method.selectValue(new int[] {19200, 38400}, 9600));
    }
}
