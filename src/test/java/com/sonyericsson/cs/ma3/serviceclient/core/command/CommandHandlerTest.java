/*
 * Runs a CommandHandler over a ScriptRunner whose session is a dynamic proxy backed by a map, so
 * bytes written with storeBytes can be read back with loadBytes. A manifest line goes to accepts;
 * the bytes stored under the line's first token are parsed with MessageFactory, and their frame
 * type and payload are checked. A second line with the same name is then refused, and the stored
 * bytes stay as they were.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.command;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.MessageFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.Packet;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.StatusFrame;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ValueReader;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.engine.command.legacy.secure.handler.ServiceHandlerFactory;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Job: a manifest line defines a frame, which is stored under its name for later commands.
 */
class CommandHandlerTest {

    @Test
    void manifestLineDefinesAFrameUnderANewName() throws Exception {
        final Map<String, byte[]> values = new HashMap<String, byte[]>();
        // Only storeBytes and loadBytes do anything; every other session call gets null, which the
        // proxy mechanism turns into a NullPointerException for a method with a primitive return
        // type.
        ScriptSession session = (ScriptSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ScriptSession.class}, (proxy, method, args) -> {
                    if (method.getName().equals("storeBytes")) {
                        values.put((String) args[0], (byte[]) args[1]);
                    }
                    return method.getName().equals("loadBytes") ? values.get(args[0]) : null;
                });
        // The same numbers, 2, 2, 1000, 1000, 1000 and 4096, go to the factory and to the handler,
        // and the MessageFactory that parses the stored bytes is built with 2 and 2 as well.
        ScriptRunner runner = new ScriptRunner(new ServiceHandlerFactory(null, 2, 2, 1000, 1000, 1000, 4096),
                new ValueReader(session), session);
        CommandHandler handler = new CommandHandler(runner, null, 2, 2, 1000, 1000, 1000, 4096);

        // name, header type, priority, frame type, raw opcode, data
        assertTrue(handler.accepts("status 0x01 0x01 0x04 0x05 0x0A 0x0B"));
        // The bytes are read from the map directly, not through the runner, so this checks exactly
        // what was passed to storeBytes under "status".
        Packet frame = new MessageFactory(2, 2).parse(values.get("status"));
        assertTrue(frame instanceof StatusFrame);
        // The payload starts at the raw opcode: the tokens 0x05 0x0A 0x0B become {5, 10, 11}, and
        // the earlier header tokens are not part of it.
        assertArrayEquals(new byte[] {5, 0x0A, 0x0B}, frame.getPayload());

        // accepts returns false for a name already stored, and the next line checks that the first
        // definition was not replaced by the shorter one.
        assertFalse(handler.accepts("status 0x01 0x01 0x04 0x06"), "a name already defined is not defined again");
        assertArrayEquals(new byte[] {5, 0x0A, 0x0B}, new MessageFactory(2, 2).parse(values.get("status")).getPayload());
    }
}
