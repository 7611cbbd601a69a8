/*
 * Lists every top-level class under a set of the client's packages in the test class path, then
 * loads and initializes each one. The test fails only if a load throws with an
 * IndexOutOfBoundsException somewhere in its cause chain; other load failures are ignored. The
 * whole loading loop runs under a 30-second preemptive timeout, so an initializer that never
 * finishes fails the test instead of hanging it.
 */
package com.sonyericsson.cs.ma3.client.dispatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * The stand-alone client's script engine classes decode their blanked strings at class load: no decode loop may
 * index the blank string or spin on it.
 */
class EngineClassesLoadTest {

    /**
     * Subpackage names resolved against the client package directory; a name with no directory
     * there is skipped.
     */
    private static final String[] PACKAGES = {"c", "commands", "config", "dispatch", "dispatch2", "operation", "script"};

    @Test
    void engineClassesLoad() throws Exception {
        URL root = getClass().getClassLoader().getResource("com/sonyericsson/cs/ma3/client/dispatch/Node.class");
        // Node.class gives the dispatch directory, and one more parent gives the client package
        // directory.
        Path client = Paths.get(root.toURI()).getParent().getParent();
        // Five more levels (client, ma3, cs, sonyericsson, com) lead up to the class-path root, so
        // paths relative to it read as qualified class names.
        Path top = client.getParent().getParent().getParent().getParent().getParent();
        List<String> names = new ArrayList<String>();
        for (String each : PACKAGES) {
            Path dir = client.resolve(each);
            if (Files.isDirectory(dir)) {
                try (Stream<Path> files = Files.walk(dir)) {
                    // Names containing '$' are dropped, and the 6-character ".class" suffix is
                    // cut, e.g. com/sonyericsson/cs/ma3/client/dispatch/Node.class becomes
                    // com.sonyericsson.cs.ma3.client.dispatch.Node.
                    names.addAll(files.map(top::relativize).map(Path::toString)
                            .filter(n -> n.endsWith(".class") && !n.contains("$"))
                            .map(n -> n.substring(0, n.length() - 6).replace('/', '.')).collect(Collectors.toList()));
                }
            }
        }
        // Stops a wrong root from yielding no classes and a pass that checked nothing.
        assertFalse(names.isEmpty());
        List<String> faults = new ArrayList<String>();
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            for (String name : names) {
                try {
                    // Passing true runs the static initializers, which is where the checked faults
                    // would arise.
                    Class.forName(name, true, getClass().getClassLoader());
                } catch (Throwable t) {
                    // Static initializer failures arrive wrapped, e.g. in
                    // ExceptionInInitializerError, so the whole cause chain is searched.
                    for (Throwable cause = t; cause != null; cause = cause.getCause()) {
                        if (cause instanceof IndexOutOfBoundsException) {
                            faults.add(name + ": " + cause);
                        }
                    }
                }
            }
        });
        // Comparing with an empty list prints every collected fault when the test fails.
        assertEquals(new ArrayList<String>(), faults);
    }
}
