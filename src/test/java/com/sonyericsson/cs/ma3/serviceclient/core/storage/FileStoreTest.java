package com.sonyericsson.cs.ma3.serviceclient.core.storage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.filedownload.LocalFileProvider;
import com.sonyericsson.cs.ma3.core.localdb.LocalFileProviderHolder;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client's file folder, once its root is set, is the local file provider that the database and the P2P sharing
 * take from the holder: a file stored under the root is found, read and deleted by its blob id.
 */
class FileStoreTest {

    @TempDir
    Path root;

    @Test
    void storedBlobIsServedThroughTheRegisteredProvider() throws Exception {
        FileStore.getInstance().setRoot(root.toString());
        final LocalFileProvider provider = LocalFileProviderHolder.getLocalFileProvider();
        assertSame(FileStore.getInstance(), provider);

        final byte[] content = {1, 2, 3};
        Files.write(root.resolve("12_34"), content);
        assertTrue(provider.hasLocalFile("12_34"));
        assertFalse(provider.hasLocalFile("56_78"));
        try (InputStream in = provider.getBlobAsStream("12_34")) {
            assertArrayEquals(content, in.readAllBytes());
        }
        assertTrue(provider.deleteLocalFile("12_34"));
        assertFalse(provider.hasLocalFile("12_34"));
        assertFalse(Files.exists(provider.getBlobAsFile("12_34").toPath()));
    }
}
