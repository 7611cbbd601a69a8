/*
 * Builds a FileApplicationRegistry on an XML file under the temporary directory, stores three
 * installed files and a version in it, then compares that list with three target files through
 * DefaultApplicationUpdate. In this case the update lists the target file whose version changed,
 * then the target file that is not installed, then the installed file the target lacks, which is
 * marked omitted. The total size adds only the sizes of the changed and the added target files.
 */
package com.sonyericsson.cs.ma3.core.update.appfiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;
import com.sonyericsson.cs.ma3.targetapp.ApplicationFile;
import com.sonyericsson.cs.ma3.targetapp.FileApplicationRegistry;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Find changed application files: the installed files kept in the registry file against a target application.
 */
class ApplicationUpdateTest {

    @TempDir
    Path dir;

    @Test
    void registryKeepsInstalledFilesAndTheUpdateListsWhatChanged() throws Exception {
        FileApplicationRegistry registry = new FileApplicationRegistry(new File(dir.toFile(), "conf/app.xml"));
        // A fresh registry whose file was never written reports the empty string as its version,
        // not null.
        assertEquals("", registry.getVersion());
        registry.setFiles(Arrays.asList(new DataApplicationFile("a.jar", "lib", "1"),
                new DataApplicationFile("b.jar", "lib", "1"), new DataApplicationFile("old.jar", "lib", "1")));
        registry.setVersion("1.0");
        assertEquals("1.0", registry.getVersion());
        // findFile matches on name and path together: the same name under another path gives null,
        // and null arguments throw IllegalArgumentException instead of counting as no match.
        assertEquals("1", registry.findFile("b.jar", "lib").aVersion);
        assertNull(registry.findFile("b.jar", "bin"));
        assertThrows(IllegalArgumentException.class, () -> registry.findFile(null, null));

        ApplicationFile same = new ApplicationFile("a.jar", "lib", "1");
        ApplicationFile changed = new ApplicationFile("b.jar", "lib", "2");
        changed.setSize(30);
        ApplicationFile added = new ApplicationFile("c.jar", "lib", "1");
        added.setSize(12);
        // The registry's list is put into a new ArrayList before it is handed over, so the update
        // gets a list of its own.
        ApplicationUpdate update = new DefaultApplicationUpdate(new ArrayList<>(registry.getFiles()),
                Arrays.asList(same, changed, added), "2.0");

        List<ApplicationFile> files = update.getFiles();
        assertEquals(Arrays.asList("b.jar", "c.jar", "old.jar"), files.stream().map(ApplicationFile::getName).toList());
        assertEquals(true, files.get(2).isOmitted());
        // 42 is 30 for the changed b.jar plus 12 for the added c.jar; a.jar is unchanged and
        // old.jar is only omitted, so neither adds to the total.
        assertEquals(42, update.getTotalSize());
        assertEquals("2.0", update.getVersion());
    }
}
