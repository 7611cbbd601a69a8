package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.Adler32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Synchronizing scripts: the data files their rows use are stored in the client's data-file cache and read back.
 */
class DataFileStoreTest {

    @TempDir
    Path cacheFolder;

    @Test
    void aDataFileIsStoredInTheCacheAndItsChecksumReadBack() throws Exception {
        DataFileCache.getInstance().initDirectory(cacheFolder.toString());
        byte[] content = "firmware part".getBytes("UTF-8");
        DataFile file = new DataFile(7L, 70L, "part.bin", null, null, "1", null, "tag", null, 700L, null,
                content.length, 1L, 2L);

        DataFileUtils.storeFile(file, new ByteArrayInputStream(content), null, 0L, content.length);
        int id = DataFileUtils.getEntryIds()[0];

        Adler32 expected = new Adler32();
        expected.update(content);
        assertEquals(expected.getValue(), DataFileUtils.calculateChecksum(id));
        assertEquals(1, Files.list(cacheFolder).count());
    }
}
