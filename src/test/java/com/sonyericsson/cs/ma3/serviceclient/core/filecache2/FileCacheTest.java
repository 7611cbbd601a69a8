/*
 * Checks that a FileCache builds a service's configuration entries from its attributes. A fake
 * DataFileStore answers the same stored file for every request. The file attribute becomes a
 * TessFile entry that reads as a FileSource, and the plain attribute keeps its value under its own
 * type. After setFile, the cache serves a local file under the attribute's name in place of the
 * stored one, and setFile refuses an attribute that is not a file.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filecache2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.generic.progress.DefaultProgressMonitor;
import com.sonyericsson.cs.ma.fc.domain.file.source.FileSourceType;
import com.sonyericsson.cs.ma.fc.localdb.extension.DataFileStore;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.engine.injector.TypeNameKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.zip.FileSource;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A service is handed its configuration: each file attribute as a file of its kind (the stored file,
 * or the local file the user imported in its place), every other attribute as it is.
 */
class FileCacheTest {

    /**
     * Stored file that every lookup returns: id 7, file type SOFTWARE_FILE and one property,
     * region "eu", which the first test reads back through the entry.
     */
    private static final DataFile STORED = new DataFile(7, 1, "sw.bin", null, null, "R1A", null, null, "SOFTWARE_FILE", 42,
            new DataFileProperty[] {new DataFileProperty("region", "eu")}, 3, 0, 0);

    /**
     * Builds a cache over a store that ignores the synch it is given, so any file attribute
     * resolves to STORED with a blob size of 3.
     */
    private static FileCache cacheOf(final Map<String, DataConfigurationAttribute> attributes) {
        DataFileStore store = new DataFileStore() {
            @Override
            public DataFile getDataFile(final DataFileSynch synch) {
                return STORED;
            }

            @Override
            public long getBlobSize(final DataFileSynch synch) {
                return 3;
            }
        };
        // The third constructor argument is left null, and both tests run without it.
        return new FileCache(attributes, store, null);
    }

    /**
     * Returns a fresh map on each call, so each cache gets its own attributes: one file attribute,
     * "software", and one plain value, "retries".
     */
    private static Map<String, DataConfigurationAttribute> attributes() {
        Map<String, DataConfigurationAttribute> attributes = new HashMap<String, DataConfigurationAttribute>();
        attributes.put("software", new DataFileAttribute(new DataFileSynch(STORED)));
        // A bare attribute whose value is the Integer 5; the cache keys it by Integer.class.
        attributes.put("retries", new DataConfigurationAttribute() {
            @Override
            public Object getAttributeValue() {
                return Integer.valueOf(5);
            }
        });
        return attributes;
    }

    @Test
    void aServiceGetsItsFilesAndValues() throws Exception {
        // Entries are keyed by TypeNameKey(type, attribute name), so a lookup must use the same
        // type that the cache chose.
        Map<TypeNameKey, Object> entries = cacheOf(attributes()).createEntries();

        FileSource software = FileSource.fromTessFile((TessFile) entries.get(new TypeNameKey(TessFile.class, "software")));
        assertEquals(7, software.getId());
        assertEquals(FileSourceType.SOFTWARE_FILE, software.getFileType());
        assertEquals("eu", software.getProperty("region"));
        assertEquals(Integer.valueOf(5), entries.get(new TypeNameKey(Integer.class, "retries")));
        // A new cache is built here, so the entries created above do not count toward this size.
        assertEquals(1, cacheOf(attributes()).getEntries().size());
    }

    @Test
    void anImportedFileIsReadInPlaceOfTheStoredOne(@TempDir final Path dir) throws Exception {
        File local = dir.resolve("local.bin").toFile();
        Files.write(local.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
        FileCache cache = cacheOf(attributes());

        // Replaces the stored file of "software" with the three-byte local file "abc".
        cache.setFile("software", local);

        // After setFile, the entry is cast straight to FileSource instead of going through
        // fromTessFile, and it keeps the stored file's type.
        FileSource software = (FileSource) cache.createEntries().get(new TypeNameKey(TessFile.class, "software"));
        assertEquals(FileSourceType.SOFTWARE_FILE, software.getFileType());
        try (InputStream in = software.openStream(new DefaultProgressMonitor())) {
            assertEquals("abc", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
        }
        // "retries" is a plain value, so it cannot take a file.
        assertThrows(IllegalArgumentException.class, () -> cache.setFile("retries", local));
    }
}
