/*
 * Tests that DataFileUtils stores a data file in the DataFileCache folder with an Adler-32
 * checksum matching its content, and that storing over a partial file keeps its start and appends
 * the rest. Each test first points the singleton cache at its own JUnit temporary folder.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.zip.Adler32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Synchronizing scripts: the data files their rows use are stored in the client's data-file cache and read back.
 */
class DataFileStoreTest {

    /**
     * A new empty directory for each test method.
     */
    @TempDir
    Path cacheFolder;

    @Test
    void aDataFileIsStoredInTheCacheAndItsChecksumReadBack() throws Exception {
        DataFileCache.getInstance().initDirectory(cacheFolder.toString());
        byte[] content = "firmware part".getBytes("UTF-8");
        DataFile file = new DataFile(7L, 70L, "part.bin", null, null, "1", null, "tag", null, 700L, null,
                content.length, 1L, 2L);

        // Counts the ids before storing. After sorting, index known picks the new id, provided it
        // sorts after all earlier ones.
        int known = DataFileUtils.getEntryIds().length;
        DataFileUtils.storeFile(file, new ByteArrayInputStream(content), null, 0L, content.length);
        int[] ids = DataFileUtils.getEntryIds();
        Arrays.sort(ids);
        int id = ids[known];

        Adler32 expected = new Adler32();
        expected.update(content);
        // calculateChecksum must equal java.util.zip.Adler32 over the same 13 bytes.
        assertEquals(expected.getValue(), DataFileUtils.calculateChecksum(id));
        // The store leaves exactly one entry in the folder.
        assertEquals(1, Files.list(cacheFolder).count());
    }

    /** A download that was cut off goes on: the part already stored is kept and the rest appended. */
    @Test
    void aCutOffDownloadIsResumed() throws Exception {
        DataFileCache.getInstance().initDirectory(cacheFolder.toString());
        byte[] content = "service script data".getBytes("UTF-8");
        DataFile file = new DataFile(8L, 80L, "data.bin", null, null, "1", null, "tag", null, 800L, null,
                content.length, 3L, 4L);
        // The cache file's path is the folder joined with the key built from the DataFile.
        Path stored = cacheFolder.resolve(DataFileCache.buildKeyFromFile(file));
        // Writes the first 7 of the 19 content bytes as the already stored part.
        Files.write(stored, Arrays.copyOf(content, 7));

        // The stream yields only bytes 7 to 18, 12 bytes, and the call gets content.length where
        // the first test passed 0.
        DataFileUtils.storeFile(file, new ByteArrayInputStream(content, 7, content.length - 7), null, content.length,
                content.length);
        // Verifies the entry by its key before the bytes are read back.
        DataFileCache.getInstance().verifyFile(DataFileCache.buildKeyFromFile(file), null);

        // All 19 bytes are present: the 7 kept plus the 12 appended.
        assertArrayEquals(content, Files.readAllBytes(stored));
    }
}
