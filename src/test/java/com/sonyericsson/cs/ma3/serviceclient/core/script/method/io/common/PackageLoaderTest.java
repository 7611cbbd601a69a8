/*
 * Builds ZIP archives in memory with zip(), passes them to PackageLoader.load, and has the loader
 * write into Store, an in-memory FileStore. The test then inspects which paths Store holds, their
 * bytes and the size each write was given. One test unpacks a flat entry and a nested entry. The
 * other feeds a single entry whose name starts with "../" and expects PackageException with
 * nothing written.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.common.io.exception.PackageException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/**
 * A package (ZIP) is unpacked into the device's file store: each file is written under its name with its size; an entry
 * that would leave the package root is refused.
 */
class PackageLoaderTest {

    /** The device's file store, held by the test. */
    private static final class Store implements FileStore {
        /**
         * Keyed by the path the loader passes; LinkedHashMap keeps the order of the writes.
         */
        final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        /**
         * The size argument of each write, kept apart from the bytes so the test can check the
         * length the loader declared.
         */
        final Map<String, Integer> sizes = new LinkedHashMap<String, Integer>();

        @Override
        public boolean exists(String path) {
            return files.containsKey(path);
        }

        @Override
        public void write(String path, int size, InputStream content) {
            // Reads exactly size bytes. The loop is needed because InputStream.read may return
            // fewer than requested. If the stream ends early the rest of the array stays zero.
            byte[] data = new byte[size];
            try {
                int read = 0;
                while (read < size) {
                    int n = content.read(data, read, size - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } catch (IOException e) {
                // write declares no checked exception, so a read failure is rethrown unchecked and
                // fails the test.
                throw new IllegalStateException(e);
            }
            files.put(path, data);
            sizes.put(path, size);
        }

        @Override
        public void delete(String path) {
            files.remove(path);
        }
    }

    /**
     * The arguments alternate name and content, so an odd count fails with an index error at the
     * last name.
     */
    private static byte[] zip(String... namesAndContents) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                byte[] content = namesAndContents[i + 1].getBytes("UTF-8");
                ZipEntry entry = new ZipEntry(namesAndContents[i]);
                // STORED entries need their size and CRC set before putNextEntry, otherwise
                // ZipOutputStream throws a ZipException; DEFLATED entries would not need this.
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(content.length);
                CRC32 crc = new CRC32();
                crc.update(content);
                entry.setCrc(crc.getValue());
                out.putNextEntry(entry);
                out.write(content);
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    @Test
    void aPackageIsUnpackedIntoTheStore() throws Exception {
        Store store = new Store();
        new PackageLoader(store, null).load(new ByteArrayInputStream(zip("top.txt", "abc", "apps/game/data.bin", "12345")));

        // Exactly two paths are written, and the nested name keeps its directories as part of the
        // path.
        assertEquals(2, store.files.size());
        assertArrayEquals("abc".getBytes("UTF-8"), store.files.get("top.txt"));
        assertArrayEquals("12345".getBytes("UTF-8"), store.files.get("apps/game/data.bin"));
        // 5 is the byte length of "12345" in UTF-8, so the declared size equals the entry's
        // content length.
        assertEquals(Integer.valueOf(5), store.sizes.get("apps/game/data.bin"));
    }

    @Test
    void anEntryLeavingThePackageRootIsRefused() throws Exception {
        Store store = new Store();
        assertThrows(PackageException.class,
                () -> new PackageLoader(store, null).load(new ByteArrayInputStream(zip("../outside.txt", "x"))));
        // Store is still empty after the refusal, so the bad entry is written nowhere, not even
        // partly.
        assertEquals(0, store.files.size());
    }
}
