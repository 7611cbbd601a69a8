package com.sonyericsson.cs.ma3.serviceclient.core.filecache;

import com.sonyericsson.cs.ma.fc.localdb.BlobStore;
import com.sonyericsson.cs.ma.fc.localdb.DatabaseBase;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbExtension;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbExtensionProvider;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.velnenor.cs.generic.encoding.RC4EncryptingOutputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.zip.GZIPOutputStream;

/**
 * Test fixture: the stores {@link FileEntryLoader} opens a row's file through, held by the test.
 */
public final class LocalStores {

    private LocalStores() {
    }

    /** Opens the stores: the local database holds no copy, the extension store describes the file, the blob holds it. */
    public static void open(final DataFileSynch synch, final DataFile file, final byte[] content) throws Exception {
        ResultSet empty = proxy(ResultSet.class, (name, args) -> null);
        PreparedStatement statement = proxy(PreparedStatement.class,
                (name, args) -> "executeQuery".equals(name) ? empty : null);
        DatabaseBase.open(proxy(Connection.class, (name, args) -> "prepareStatement".equals(name) ? statement : null), "");
        LocalDbExtensionProvider.set(proxy(LocalDbExtension.class,
                (name, args) -> "getDataFile".equals(name) && args[0] == synch ? file : null));
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(new RC4EncryptingOutputStream(stored))) {
            out.write(content);
        }
        BlobStore.setRepository(proxy(LocalBlobRepository.class, (name, args) -> "getBlobAsStream".equals(name)
                ? new BufferedInputStream(new ByteArrayInputStream(stored.toByteArray())) : null));
    }

    /** What a proxy answers to a call by the method's name. */
    public interface Answer {
        Object answer(String name, Object[] args) throws Exception;
    }

    /** @return a proxy of the type answering each call by the given answer (false/0 for a primitive null) */
    public static <T> T proxy(final Class<T> type, final Answer answer) {
        return type.cast(Proxy.newProxyInstance(LocalStores.class.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    Object value = answer.answer(method.getName(), args);
                    if (value == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : Integer.valueOf(0);
                    }
                    return value;
                }));
    }
}
