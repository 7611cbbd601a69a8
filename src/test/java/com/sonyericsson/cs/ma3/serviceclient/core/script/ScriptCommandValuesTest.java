/*
 * Checks ScriptCommand's value readers against a session proxy that answers execute with a fixed
 * GenericValue and records every block passed to addBlock. A minimal anonymous command provides
 * the readers. Text and table values are read when their type matches. An error value makes
 * readLongValue return false, while readBytes throws ScriptException2 on an error or a value of
 * another type. In each case the request block is handed back to the session.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.engine.data.value.BinaryGeneric;
import com.sonyericsson.cs.ma.engine.data.value.BinaryTableGeneric;
import com.sonyericsson.cs.ma.engine.data.value.GenericValue;
import com.sonyericsson.cs.ma.engine.data.value.StringGeneric;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.request2.RequestState;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A script command reads the values a session answers for a key, as the type it asks for; the request block comes back to the session.
 */
class ScriptCommandValuesTest {

    /**
     * doExecute and getKey are filled in only so the class can be instantiated. The tests call
     * only the inherited read helpers.
     */
    private final ScriptCommand command = new ScriptCommand("method") {
        @Override
        protected boolean doExecute(ScriptSession session, DataScriptRow row, GenericCommunicationChannel channel,
                ProgressMonitor monitor) {
            return true;
        }

        @Override
        public String getKey() {
            return "test";
        }
    };

    /**
     * Blocks handed back through addBlock, in order.
     */
    private final List<RequestState> blocks = new ArrayList<RequestState>();

    /**
     * Each call builds a new proxy but shares the blocks list, so blocks.get(0) is the first block
     * returned in the test.
     */
    private ScriptSession answering(final GenericValue value) {
        return (ScriptSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ScriptSession.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("addBlock")) {
                        blocks.add((RequestState) args[0]);
                    }
                    return method.getName().equals("execute") ? value : null;
                });
    }

    @Test
    void binaryAndTableValuesAreRead() throws Exception {
        RequestState block = new RequestState(1);
        StringBuffer text = new StringBuffer();
        // Each byte becomes the character of the same value: 0x41 gives 'A' and 0xE9 gives U+00E9.
        assertTrue(command.readTextValue(answering(new BinaryGeneric(block, new byte[] {0x41, (byte) 0xE9})), "k", text));
        assertEquals("A\u00e9", text.toString());
        assertSame(block, blocks.get(0));

        BinaryList list = new BinaryList(command);
        // The null row still counts, giving a count of 2, and its item holds null data.
        assertTrue(command.readBinaryList(answering(new BinaryTableGeneric(block, new byte[][] {{1, 2}, null})), "k", list));
        assertEquals(2, list.getCount());
        assertArrayEquals(new byte[] {1, 2}, list.getItem(0).getData());
        assertNull(list.getItem(1).getData());
    }

    @Test
    void anErrorOrAnotherTypeIsRefused() {
        RequestState block = new RequestState(2);
        // An error answer makes readLongValue return false rather than throw, and the block is
        // still returned.
        assertFalse(command.readLongValue(answering(new GenericValue(block, true)), "k", new LongValue(command, 0)));
        assertSame(block, blocks.get(0));

        // readBytes throws on both a string value and an error value, where readLongValue above
        // returned false.
        assertThrows(ScriptException2.class, () -> command.readBytes(answering(new StringGeneric(block, "text")), "k"));
        assertThrows(ScriptException2.class, () -> command.readBytes(answering(new GenericValue(block, true)), "k"));
    }
}
