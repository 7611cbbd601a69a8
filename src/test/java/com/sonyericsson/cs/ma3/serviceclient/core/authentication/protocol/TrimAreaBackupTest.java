/*
 * Tests a round trip of a device's TA through a LocalServer. A read row opens the TA, reads all
 * units, closes it and sends them in a store request. A send row retrieves that backup and writes
 * its units back through sendTAFile between openTa and closeTa. The server handler keeps the
 * stored bytes in a field, so the second row gets back what the first sent. The device proxy logs
 * method names and turns the TA file it is given into TAUnits. A last run against a server that
 * only errs checks that nothing is written.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.ma.domain.ta.TAFileParser;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.engine.data.value.StringGeneric;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.common.communication.coding.LocalServer;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.RetrieveTrimAreaBackupRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.RetrieveTrimAreaBackupResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.StoreTrimAreaBackupRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.StoreTrimAreaBackupResponse;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.TrimAreaPartition;
import com.sonyericsson.cs.ma3.serviceclient.core.permissions.SessionStore;
import com.sonyericsson.cs.ma3.serviceclient.core.request2.RequestState;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job: a device's Trim Area is backed up at the server by one script row and written back to the device from the
 * backup by another, over a server on 127.0.0.1. The rows' parameter names, and the partition names, are hidden
 * (blank) in the code, so a row's one parameter names both the backup's session value and the partition (blank:
 * the normal TA partition, as a row's value decoded from the server is a string of its own).
 */
class TrimAreaBackupTest {

    /**
     * The two units the device reports; the written units must match them in number, data and
     * order.
     */
    private final List<TAUnit> deviceUnits = List.of(new TAUnit(0x7da, new byte[] {1, 2, 3}),
            new TAUnit(0x1002, new byte[] {(byte) 0xff}));

    /**
     * Every device method name in call order, getProtocolImplementation included.
     */
    private final List<String> deviceCalls = new ArrayList<String>();

    /**
     * Units rebuilt from the TAFileParser the send row passes to sendTAFile.
     */
    private final List<TAUnit> written = new ArrayList<TAUnit>();

    /**
     * Assigned in the test, replaced midway, and stopped again in stop.
     */
    private LocalServer server;

    /**
     * The backup from the last store request, returned on retrieve; null until a store arrives.
     */
    private byte[] stored;

    private final GenericCommunicationChannel channel = (GenericCommunicationChannel) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {GenericCommunicationChannel.class}, (p, m, a) -> null);

    private final ScriptSession session = (ScriptSession) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {ScriptSession.class}, (p, m, a) -> "execute".equals(m.getName())
                    ? new StringGeneric(new RequestState(1), "35300000000000") : null);

    private final GenericProtocol device = (GenericProtocol) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {A2Protocol.class}, (p, m, a) -> {
                deviceCalls.add(m.getName());
                switch (m.getName()) {
                case "getProtocolImplementation":
                    return GenericProtocol.PROTOCOL_IMPL.PROTOCOL_A2;
                case "readAllTaUnits":
                    return deviceUnits;
                case "sendTAFile":
                    TAFileParser file = (TAFileParser) a[1];
                    // getNextUnit yields unit numbers until -1, and getUnitData after each gives
                    // that unit's bytes.
                    for (long unit = file.getNextUnit(); unit != -1; unit = file.getNextUnit()) {
                        written.add(new TAUnit(unit, file.getUnitData()));
                    }
                    return null;
                default:
                    return null;
                }
            });

    /**
     * Runs after each test, so the SessionStore singleton's payload does not carry over into other
     * tests.
     */
    @AfterEach
    void stop() {
        SessionStore.getInstance().clearPayload();
        server.stop();
    }

    private static DataScriptRow row() {
        return new DataScriptRow("ta", "", 1, true, "",
                new DataScriptRowParamValue[] {new DataScriptRowParamValue("", new String(""))});
    }

    @Test
    void theTrimAreaIsBackedUpAtTheServerAndWrittenBackFromTheBackup() throws Exception {
        // Set before either row runs.
        SessionStore.getInstance().setPayload(new byte[] {1});
        // Store requests must name the TA partition and have their backup kept; retrieve requests
        // get it back; anything else gets error -1.
        server = new LocalServer(request -> {
            if (request instanceof StoreTrimAreaBackupRequest) {
                StoreTrimAreaBackupRequest store = (StoreTrimAreaBackupRequest) request;
                assertEquals(TrimAreaPartition.TA, store.getTrimAreaPartition());
                stored = store.getBackup();
                return new StoreTrimAreaBackupResponse(true);
            }
            return request instanceof RetrieveTrimAreaBackupRequest ? new RetrieveTrimAreaBackupResponse(stored)
                    : new ErrorResponse(-1, "unexpected");
        });

        assertTrue(new TrimAreaReadOperation(device).execute(session, row(), channel, null));
        // The read row opens and closes the TA around the single read.
        assertEquals(List.of("getProtocolImplementation", "openTa", "readAllTaUnits", "closeTa"), deviceCalls);
        // The first request the server got is the store, carrying the session's value as IMEI.
        assertEquals("35300000000000", ((StoreTrimAreaBackupRequest) server.getReceived().get(0)).getIMEI());

        deviceCalls.clear();
        assertTrue(new TaFileSendCommand(device).execute(session, row(), channel, null));
        // The send row writes the whole file in one sendTAFile between open and close.
        assertEquals(List.of("getProtocolImplementation", "openTa", "sendTAFile", "closeTa"), deviceCalls);
        assertEquals(deviceUnits.size(), written.size());
        for (int i = 0; i < written.size(); i++) {
            assertEquals(deviceUnits.get(i).getUnitNumber(), written.get(i).getUnitNumber());
            assertArrayEquals(deviceUnits.get(i).getUnitData(), written.get(i).getUnitData());
        }

        // The first server is stopped before its replacement is created.
        server.stop();
        // Answers every request with error -3, so no backup can be retrieved.
        server = new LocalServer(request -> new ErrorResponse(-3, "down"));
        // Cleared so only this run's writes count.
        written.clear();
        assertFalse(new TaFileSendCommand(device).execute(session, row(), channel, null), "no backup, nothing written");
        assertTrue(written.isEmpty());
    }
}
