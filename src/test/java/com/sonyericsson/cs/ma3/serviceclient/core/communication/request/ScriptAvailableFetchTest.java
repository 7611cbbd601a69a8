/*
 * Builds a ScriptAvailableFetch from device identifiers, checks that its request carries them, and
 * then reads back each part of a GetScriptAvailableResponse: the response code, the main script
 * object and the revision identifiers.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptAvailableRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptAvailableResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;

import org.junit.jupiter.api.Test;

/** Synchronize scripts: the client asks which main script serves the device's identifiers and reads the server's answer. */
class ScriptAvailableFetchTest {

    /**
     * One identifier pair; assertArrayEquals compares the request's array with it element by
     * element using equals.
     */
    private final DataIdentifier[] identifiers = { new DataIdentifier("model", "X1") };

    @Test
    void theAnswerNamesTheScriptForTheDevice() {
        // The two 0L arguments are not checked by this test.
        ScriptAvailableFetch fetch = new ScriptAvailableFetch(0L, 0L, identifiers);
        assertArrayEquals(identifiers, ((GetScriptAvailableRequest) fetch.createRequest()).getIdentfiers());

        DataScriptListInfo script = new DataScriptListInfo();
        DataIdentifier[] revision = { new DataIdentifier("revision", "R2") };
        // The "found" text in the response is not read back anywhere in this test.
        assertNull(fetch.handleResponse(new GetScriptAvailableResponse(1, script, "found", revision)));
        assertEquals(1, fetch.getResponseCode());
        // assertSame requires the very same instance, so the fetch must hand back the response's
        // script object, not a copy.
        assertSame(script, fetch.getMainScript());
        assertArrayEquals(revision, fetch.getRevisionIdentifiers());
    }
}
