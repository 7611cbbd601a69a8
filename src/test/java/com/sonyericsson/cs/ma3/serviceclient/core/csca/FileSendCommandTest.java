package com.sonyericsson.cs.ma3.serviceclient.core.csca;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.localdb.BlobStore;
import com.sonyericsson.cs.ma.fc.localdb.DatabaseBase;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbExtension;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbExtensionProvider;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.velnenor.cs.generic.encoding.RC4EncryptingOutputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job: a file-send row sends its file to the device. The row's file is opened through the session's stores and its
 * content is written to the row's channel in blocks.
 */
class FileSendCommandTest {

    private static final DataScriptRowParamValue[] NO_PARAMETERS = new DataScriptRowParamValue[0];

    private final ByteArrayOutputStream device = new ByteArrayOutputStream();

    private final GenericCommunicationChannel channel = proxy(GenericCommunicationChannel.class, (name, args) -> {
        if ("writeBytes".equals(name)) {
            device.write((byte[]) args[0]);
            return Boolean.TRUE;
        }
        return null;
    });

    private final ScriptSession session = proxy(ScriptSession.class, (name, args) -> null);

    @AfterEach
    void closeStores() {
        DatabaseBase.open(null, null);
        BlobStore.setRepository(null);
        LocalDbExtensionProvider.set(null);
    }

    @Test
    void theRowsFileReachesTheDeviceAndARowWithoutFileSendsNothing() throws Exception {
        byte[] content = new byte[5000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 7);
        }
        DataFileSynch synch = new DataFileSynch(3L, 30L, 1L, 2L, 300L, content.length, "sec", 1);
        DataFile file = new DataFile(3L, 30L, "flash.bin", "", "", "R1A", "", "sec", "bin", 300L,
                new DataFileProperty[0], content.length, 1L, 2L);
        openStores(synch, file, content);

        FileSendCommand command = new FileSendCommand();
        DataScriptRow row = new DataScriptRowWithFile("send", "", 1L, true, "", NO_PARAMETERS, synch);
        assertTrue(command.execute(session, row, channel, null));
        assertArrayEquals(content, device.toByteArray());

        device.reset();
        assertFalse(command.execute(session, new DataScriptRow("send", "", 2L, true, "", NO_PARAMETERS), channel, null));
        assertEquals(0, device.size());
    }

    /** Opens the stores: the local database holds no copy, the extension store describes the file, the blob holds it. */
    private static void openStores(final DataFileSynch synch, final DataFile file, final byte[] content) throws Exception {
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

    private interface Answer {
        Object answer(String name, Object[] args) throws Exception;
    }

    private static <T> T proxy(final Class<T> type, final Answer answer) {
        return type.cast(Proxy.newProxyInstance(FileSendCommandTest.class.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    Object value = answer.answer(method.getName(), args);
                    if (value == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : Integer.valueOf(0);
                    }
                    return value;
                }));
    }
}
