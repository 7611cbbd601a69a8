package com.sonyericsson.cs.ma3.client.emma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * The workbench bundles' classes decode their blanked strings at class load: no decode loop may index the blank
 * string. (A class whose initializer needs the running workbench, a display or the native SWT library may fail to
 * load here for that reason; only a decode fault fails the test.)
 */
class HiddenStringsLoadTest {

    @Test
    void bundleClassesLoad() throws IOException, URISyntaxException {
        URL root = getClass().getClassLoader().getResource("com/sonyericsson/cs/ma3/client/emma/Activator.class");
        Path base = Paths.get(root.toURI()).getParent();
        Path classes = base;
        for (int i = 0; i < 6; i++) {
            classes = classes.getParent();
        }
        final Path top = classes;
        List<String> names;
        try (Stream<Path> files = Files.walk(base)) {
            names = files.map(top::relativize).map(Path::toString).filter(n -> n.endsWith(".class") && !n.contains("$"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.')).collect(Collectors.toList());
        }
        assertFalse(names.isEmpty());
        List<String> faults = new ArrayList<>();
        for (String name : names) {
            try {
                Class.forName(name, true, getClass().getClassLoader());
            } catch (Throwable t) {
                for (Throwable cause = t; cause != null; cause = cause.getCause()) {
                    if (cause instanceof IndexOutOfBoundsException) {
                        faults.add(name + ": " + cause);
                    }
                }
            }
        }
        assertEquals(new ArrayList<String>(), faults);
    }
}
