package com.sonyericsson.cs.ma3.serviceclient.core.filecache;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.ma.fc.localdb.BlobStore;
import com.sonyericsson.cs.ma.fc.localdb.DatabaseBase;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbExtension;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbExtensionProvider;
import com.sonyericsson.cs.ma.service.model.tree.DataService;
import com.sonyericsson.cs.ma.service.model.tree.ServiceTreeNode;
import com.sonyericsson.cs.ma.service.model.tree.entry.FileEntry;
import com.sonyericsson.cs.ma.service.model.tree.node.file.FileNode;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.velnenor.cs.generic.encoding.RC4EncryptingOutputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A script row's file is opened through FileEntryLoader: by its file synch, described by the local stores and its content
 * read from the blob repository (stored encrypted and compressed); or by path, from the session's data-service tree.
 */
class FileEntryLoaderTest {

    private static final byte[] CONTENT = "customization package".getBytes(StandardCharsets.US_ASCII);

    private final DataFileSynch synch = new DataFileSynch(7L, 70L, 1L, 2L, 700L, CONTENT.length, "sec", 1);
    private final DataScriptRowWithFile row = new DataScriptRowWithFile("send", "", 1L, true, "", null, synch);

    /** The local database holds no copy of the file: nothing it is asked for is found. */
    @BeforeEach
    void openLocalDatabase() throws Exception {
        ResultSet empty = proxy(ResultSet.class, (name, args) -> null);
        PreparedStatement statement = proxy(PreparedStatement.class,
                (name, args) -> "executeQuery".equals(name) ? empty : null);
        DatabaseBase.open(proxy(Connection.class, (name, args) -> "prepareStatement".equals(name) ? statement : null), "");
        BlobStore.setRepository(proxy(LocalBlobRepository.class, (name, args) -> "getBlobAsStream".equals(name)
                && "700".equals(args[0]) ? new BufferedInputStream(new ByteArrayInputStream(stored(CONTENT))) : null));
    }

    @AfterEach
    void closeStores() {
        DatabaseBase.open(null, null);
        BlobStore.setRepository(null);
        LocalDbExtensionProvider.set(null);
    }

    @Test
    void theRowsFileIsDescribedByTheStoreAndReadFromItsBlob() throws Exception {
        DataFileProperty[] properties = {new DataFileProperty("payload", "0x01")};
        DataFile file = new DataFile(7L, 70L, "custom.bin", "", "", "R1A", "", "sec", "bin", 700L, properties,
                CONTENT.length, 1L, 2L);
        LocalDbExtensionProvider.set(proxy(LocalDbExtension.class,
                (name, args) -> "getDataFile".equals(name) && args[0] == synch ? file : null));

        CachedFile entry = new FileEntryLoader(null).openEntry(row, null, null);

        assertEquals("custom.bin", entry.getFileName());
        assertEquals("bin", entry.getTypeTag());
        assertEquals(CONTENT.length, entry.getContentLength());
        assertEquals(properties, entry.getProperties());
        try (InputStream in = entry.openStream()) {
            assertArrayEquals(CONTENT, in.readAllBytes());
        }

        LocalDbExtensionProvider.set(proxy(LocalDbExtension.class, (name, args) -> {
            throw new SQLException("store closed");
        }));
        assertNull(new FileEntryLoader(null).openEntry(row, null, null));
    }

    @Test
    void aRowWithoutFileSynchOpensItsFileFromTheDataServiceTree() {
        DataFileProperty[] properties = {new DataFileProperty("payload", "0x02")};
        FileEntry treeFile = proxy(FileEntry.class, (name, args) -> "getFileName".equals(name) ? "tree.bin"
                : "getProperties".equals(name) ? properties : null);
        FileNode fileNode = () -> treeFile;
        ServiceTreeNode node = proxy(ServiceTreeNode.class, (name, args) -> "getContent".equals(name) ? fileNode : null);
        DataScriptRow plainRow = new DataScriptRow("send", "", 2L, true, "", null);

        CachedFile entry = new FileEntryLoader(path -> node).openEntry(plainRow, "files/tree.bin", null);

        assertEquals("tree.bin", entry.getFileName());
        assertEquals(properties, entry.getProperties());
        DataService empty = path -> null;
        assertNull(new FileEntryLoader(empty).openEntry(plainRow, "files/tree.bin", null));
    }

    /** @return the content as the local blob repository keeps it: compressed, then encrypted */
    private static byte[] stored(final byte[] content) throws Exception {
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(new RC4EncryptingOutputStream(sink))) {
            out.write(content);
        }
        return sink.toByteArray();
    }

    private interface Answer {
        Object answer(String name, Object[] args) throws Exception;
    }

    private static <T> T proxy(final Class<T> type, final Answer answer) {
        return type.cast(Proxy.newProxyInstance(FileEntryLoaderTest.class.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    Object value = answer.answer(method.getName(), args);
                    if (value == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : Integer.valueOf(0);
                    }
                    return value;
                }));
    }
}
