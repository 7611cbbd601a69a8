/*
 * Loads and initializes every top-level class compiled into ScriptRunner's package, each on a
 * daemon thread with a five-second limit, so a static initializer that throws or never returns is
 * caught. Failures are gathered as text and compared with an empty list at the end, so one run
 * reports every faulty class at once instead of stopping at the first.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec.argument;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.Test;

/**
 * The manifest codec's classes decode their blanked strings at class load: no decode loop may index the blank string
 * or loop on it for ever.
 */
class ManifestCodecLoadTest {

    @Test
    void codecClassesLoad() throws Exception {
        // The package folder is found under the location ScriptRunner was loaded from, so the
        // classes must come from a directory of class files, not an archive, for list to find
        // them.
        File folder = new File(ScriptRunner.class.getProtectionDomain().getCodeSource().getLocation().toURI()
                .resolve(ScriptRunner.class.getPackage().getName().replace('.', '/')));
        List<String> faults = new ArrayList<String>();
        // Nested and anonymous classes compile to names containing '$' and are skipped.
        String[] files = folder.list((dir, name) -> name.endsWith(".class") && !name.contains("$"));
        assertFalse(files.length == 0);
        // Daemon threads let the JVM exit even if an initializer never ends; a timed-out task is
        // not cancelled and keeps running.
        ExecutorService loader = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        });
        for (String file : files) {
            // Cutting the last six characters drops ".class", so Packet.class becomes the package
            // name followed by ".Packet".
            String name = ScriptRunner.class.getPackage().getName() + "." + file.substring(0, file.length() - 6);
            Future<?> load = loader.submit(() -> Class.forName(name, true, getClass().getClassLoader()));
            try {
                // A timeout is recorded as "no end"; other failures arrive as an
                // ExecutionException, and the fault line shows its cause, such as an error thrown
                // during initialization.
                load.get(5, TimeUnit.SECONDS);
            } catch (TimeoutException e) {
                faults.add(name + ": no end");
            } catch (Exception e) {
                faults.add(name + ": " + e.getCause());
            }
        }
        assertEquals(new ArrayList<String>(), faults);
    }
}
