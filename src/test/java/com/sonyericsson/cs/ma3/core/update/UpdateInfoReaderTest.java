/*
 * Writes an XML description to a temporary directory and reads it back through the static
 * UpdateInfoReader.read, which must give the document's top-level version from getVersion; the
 * same call on a file that was never written must throw ReadException and return nothing.
 */
package com.sonyericsson.cs.ma3.core.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.util.exception.ReadException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The version of the installed application is read from the description an update stored; a missing description
 * is a read error.
 */
class UpdateInfoReaderTest {

    @Test
    void storedDescriptionGivesTheInstalledVersion(@TempDir Path dir) throws Exception {
        // The document's top-level version is 3.1 and its one file entry has version 1, so the
        // check below shows that getVersion takes the application's version and not a file's.
        Path stored = dir.resolve("state.xml");
        Files.write(stored, ("<target-application><version>3.1</version>"
                + "<file><name>a.jar</name><path>lib</path><version>1</version><size>7</size></file>"
                + "</target-application>").getBytes(StandardCharsets.UTF_8));

        assertEquals("3.1", UpdateInfoReader.read(stored.toFile()).getVersion());
        assertThrows(ReadException.class, () -> UpdateInfoReader.read(new File(dir.toFile(), "missing.xml")));
    }
}
