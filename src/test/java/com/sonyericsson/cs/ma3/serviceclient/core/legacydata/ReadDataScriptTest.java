/*
 * Checks ReadDataScript against a session proxy. execute returns whatever response currently
 * holds, addBlock keeps the request block, and setValue records "name=value". frame builds a
 * device data frame: an 8-byte wrapper around the content, with the length in byte 4 and a 24-bit
 * big-endian sum of the content bytes at the end. One test swaps response three times to cover a
 * good frame, a frame with a wrong sum and a device error, and checks that only the good case
 * stores a value.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.legacydata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.engine.data.value.BinaryGeneric;
import com.sonyericsson.cs.ma.engine.data.value.GenericValue;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.request2.RequestState;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job: a legacy data row has the device read its data and keeps the value of the row's tag in a script
 * variable. The parameter names are hidden (blank) in the code, so the row's one parameter is its command,
 * its tag and its variable at once.
 */
class ReadDataScriptTest {

    /**
     * Calls to setValue, each recorded as "variable=value".
     */
    private final List<String> stored = new ArrayList<String>();

    /**
     * Request blocks the script hands back to the session.
     */
    private final List<RequestState> blocks = new ArrayList<RequestState>();

    /**
     * The value the next execute call returns. The test changes it between cases.
     */
    private GenericValue response;

    private final ScriptSession session = (ScriptSession) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {ScriptSession.class}, (p, m, a) -> {
                switch (m.getName()) {
                case "execute":
                    return response;
                case "addBlock":
                    blocks.add((RequestState) a[0]);
                    return null;
                case "setValue":
                    stored.add(a[0] + "=" + a[1]);
                    return Boolean.TRUE;
                default:
                    // Unhandled methods answer false if they return boolean and null otherwise, so
                    // no primitive return value is left null.
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }
            });

    /** A data frame: five header bytes (content length in bytes 2..4), tag/length/value entries, 24-bit sum. */
    private static byte[] frame(int... content) {
        // Five header bytes, the content, then three sum bytes. Three content bytes give an
        // 11-byte frame.
        byte[] data = new byte[5 + content.length + 3];
        // Only byte 4 is set, so the content length must fit in one byte.
        data[4] = (byte) content.length;
        // Sums the content values. For 7, 3, 'a', 'b', 'c' that is 7+3+97+98+99 = 304, stored as
        // 0x00 0x01 0x30.
        int sum = 0;
        for (int i = 0; i < content.length; i++) {
            data[5 + i] = (byte) content[i];
            sum += content[i];
        }
        data[data.length - 3] = (byte) (sum >> 16);
        data[data.length - 2] = (byte) (sum >> 8);
        data[data.length - 1] = (byte) sum;
        return data;
    }

    private static DataScriptRow row(String parameter) {
        return new DataScriptRow("read", "", 1, true, "",
                new DataScriptRowParamValue[] {new DataScriptRowParamValue("", parameter)});
    }

    @Test
    void rowKeepsTheTaggedValueOfTheDeviceFrameAndFailsOnABadFrameOrDeviceError() throws Exception {
        RequestState block = new RequestState(1);
        // Two entries: tag 7 with length 3 holding "abc", and tag 9 with length 2 holding "xy".
        response = new BinaryGeneric(block, frame(7, 3, 'a', 'b', 'c', 9, 2, 'x', 'y'));
        // The parameter "9" serves as command, tag and variable name at once, so tag 9's value is
        // stored as "9=xy".
        assertTrue(new ReadDataScript().execute(session, row("9"), null, null));
        assertEquals(List.of("9=xy"), stored, "the value of tag 9 goes to the row's variable");
        assertEquals(List.of(block), blocks, "the device's answer is kept in the session");

        byte[] corrupted = frame(7, 3, 'a', 'b', 'c');
        // Bumping the low sum byte breaks the 24-bit sum check.
        corrupted[corrupted.length - 1]++;
        response = new BinaryGeneric(block, corrupted);
        assertFalse(new ReadDataScript().execute(session, row("7"), null, null), "a frame whose sum is wrong fails");

        // A GenericValue built with true is the device-error answer.
        response = new GenericValue(block, true);
        assertFalse(new ReadDataScript().execute(session, row("7"), null, null), "a device error fails the row");
        assertEquals(List.of("9=xy"), stored, "nothing is kept from a failed row");
    }
}
