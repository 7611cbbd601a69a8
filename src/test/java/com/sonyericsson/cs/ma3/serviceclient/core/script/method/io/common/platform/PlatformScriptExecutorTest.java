/*
 * Builds a PlatformScriptExecutor whose record source maps the command name "noop" to a
 * NoOpScriptMethod bound to that executor, with an empty index. It runs a one-line script twice.
 * The first run reports true; after setStopped(true) the same script reports false, so the stop
 * flag outlasts a run and is checked on the next one.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc.NoOpScriptMethod;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class PlatformScriptExecutorTest {

    @Test
    void aScriptAskedToStopRunsNoFurtherCommand() throws Exception {
        PlatformScriptExecutor executor = new PlatformScriptExecutor(new HashtableSource() {
            // The executor passes itself in, so each method can be created bound to the executor
            // that will run it.
            public Hashtable readRecords(PlatformScriptExecutor platform) {
                Hashtable<String, PlatformScriptMethod> commands = new Hashtable<String, PlatformScriptMethod>();
                commands.put("noop", new NoOpScriptMethod(platform));
                return commands;
            }

            public Hashtable readIndex(PlatformScriptExecutor platform) {
                // An empty index: the script here resolves its command through the records alone.
                return new Hashtable();
            }
        }, null, null);
        Vector<String> script = new Vector<String>();
        script.add("noop");

        assertTrue(executor.runCommands(script, null));
        executor.setStopped(true);
        // Same script, same executor. Only the stop flag changed between the two runs.
        assertFalse(executor.runCommands(script, null));
    }
}
