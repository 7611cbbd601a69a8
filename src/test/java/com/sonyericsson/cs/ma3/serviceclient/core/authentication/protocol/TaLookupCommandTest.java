/*
 * Tests that a lookup row with a blank command sets the bootloader flag on an HTC device over the
 * row's channel. A BHQ device, or an unknown command on the HTC device, fails the row without
 * touching the device. The device proxy logs every call except getProtocolImplementation, and the
 * session logs each setPriority argument. Both lists span all three executions, so deviceCalls is
 * cleared between the passing and the failing rows.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.io.bhq.BHQProtocol;
import com.sonyericsson.cs.device.io.htc.HTCProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job: a TA lookup row runs the protocol command it names on the device. The command names are hidden
 * (blank) in the code, so the row names the command by the blank name; it reaches the first protocol
 * command of the factory, the bootloader flag.
 */
class TaLookupCommandTest {

    /**
     * Each entry is the method name, then its first argument and whether its last argument is this
     * test's channel, for example "setBootloaderFlag true true".
     */
    private final List<String> deviceCalls = new ArrayList<String>();

    /**
     * setPriority arguments in call order; each execution adds one, as the final count of 3 shows.
     */
    private final List<Object> reportedWork = new ArrayList<Object>();

    private final GenericCommunicationChannel channel = (GenericCommunicationChannel) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {GenericCommunicationChannel.class}, (p, m, a) -> null);

    private final ScriptSession session = (ScriptSession) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {ScriptSession.class}, (p, m, a) -> {
                if (m.getName().equals("setPriority")) {
                    reportedWork.add(a[0]);
                }
                // Boolean-returning session methods answer false, all others null.
                return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            });

    private GenericProtocol device(Class<? extends GenericProtocol> type, GenericProtocol.PROTOCOL_IMPL impl) {
        // Proxies the given protocol interface; getProtocolImplementation answers impl and is not
        // logged, so only real device work appears in deviceCalls.
        return (GenericProtocol) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type},
                (p, m, a) -> {
                    if (m.getName().equals("getProtocolImplementation")) {
                        return impl;
                    }
                    // a is null for a call without arguments, which is then logged by name alone.
                    deviceCalls.add(m.getName() + (a == null ? "" : " " + a[0] + " " + (a[a.length - 1] == channel)));
                    return null;
                });
    }

    private static DataScriptRow row(String command) {
        return new DataScriptRow("lookup", "", 1, true, "",
                new DataScriptRowParamValue[] {new DataScriptRowParamValue("", command)});
    }

    @Test
    void rowRunsTheNamedCommandOnTheDeviceAndFailsWhereItCannot() throws Exception {
        TaLookupCommand htcRow = new TaLookupCommand(device(HTCProtocol.class, GenericProtocol.PROTOCOL_IMPL.PROTOCOL_HTC));
        // The HTC row succeeds, setting the flag with true on the row's channel, and reports 0
        // once.
        assertTrue(htcRow.execute(session, row(""), channel, null));
        assertEquals(List.of("setBootloaderFlag true true"), deviceCalls, "the flag is set on the row's channel");
        assertEquals(List.of(0), reportedWork, "the row's work is reported when it ends");

        // Cleared so the later check sees only calls made by the two failing rows.
        deviceCalls.clear();
        TaLookupCommand bhqRow = new TaLookupCommand(device(BHQProtocol.class, GenericProtocol.PROTOCOL_IMPL.PROTOCOL_BHQ));
        assertFalse(bhqRow.execute(session, row(""), channel, null), "a protocol the command does not support fails the row");
        assertFalse(htcRow.execute(session, row("no such command"), channel, null), "an unknown command fails the row");
        // Neither failing row reached the device.
        assertEquals(List.of(), deviceCalls);
        // The two failing executions each still reported once, for 3 in all.
        assertEquals(3, reportedWork.size());
    }
}
