package com.sonyericsson.cs.ma3.serviceclient.core.memorystick;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;
import com.sonyericsson.cs.memstick.api.CharRegistry;
import com.sonyericsson.cs.memstick.api.DiskAccess;
import com.sonyericsson.cs.memstick.provider.NativeLayerProvider;
import com.velnenor.cs.generic.encoding.RC4EncryptingOutputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: the memory stick rows list the inserted drives and write the row's file to the drive chosen for the device.
 * The drives are the memory stick bundle's (its native layer is replaced here by one the test holds).
 */
class MemoryStickHandlersTest {

    private static final DataScriptRowParamValue[] NO_PARAMETERS = new DataScriptRowParamValue[0];

    private final List<String> written = new ArrayList<String>();

    private final ByteArrayOutputStream stick = new ByteArrayOutputStream();

    private final List<Object> stored = new ArrayList<Object>();

    private final Device device = proxy(Device.class, (name, args) -> null);

    private final ScriptSession session = proxy(ScriptSession.class, (name, args) -> {
        if ("getServiceConfig".equals(name)) {
            return proxy(ServiceConfig.class, (n, a) -> "getDevice".equals(n) ? device : null);
        }
        if ("storeStrings".equals(name)) {
            stored.add(args[1]);
            return Boolean.TRUE;
        }
        return null;
    });

    private Object previousLayer;

    @BeforeEach
    void insertDrives() throws Exception {
        DiskAccess drives = new DiskAccess() {
            @Override
            public void transfer(final InputStream input, final long length, final char drive) throws java.io.IOException {
                stick.write(input.readAllBytes());
                written.add(length + " " + drive);
            }

            @Override
            public String[] listInsertedDisks() {
                return new String[] {"E:\\"};
            }
        };
        previousLayer = layer().get(null);
        layer().set(null, drives);
    }

    @AfterEach
    void removeDrives() throws Exception {
        layer().set(null, previousLayer);
        DatabaseBase.open(null, null);
        BlobStore.setRepository(null);
        LocalDbExtensionProvider.set(null);
    }

    @Test
    void drivesAreListedAndTheRowsFileIsWrittenToTheDevicesDrive() throws Exception {
        DataScriptRow select = new DataScriptRow("select", "", 1L, true, "",
                new DataScriptRowParamValue[] {new DataScriptRowParamValue("", "")});
        assertTrue(new MemoryStickSelectHandler().execute(session, select, null, null));
        assertArrayEquals(new String[] {"E:\\"}, (String[]) stored.get(0));

        byte[] content = "memory stick image".getBytes("US-ASCII");
        DataFileSynch synch = new DataFileSynch(4L, 40L, 1L, 2L, 400L, content.length, "sec", 1);
        openStores(synch, new DataFile(4L, 40L, "image.bin", "", "", "R1A", "", "sec", "bin", 400L,
                new DataFileProperty[0], content.length, 1L, 2L), content);
        DataScriptRow write = new DataScriptRowWithFile("write", "", 2L, true, "", NO_PARAMETERS, synch);

        assertFalse(new MemoryStickWriteHandler().execute(session, write, null, null), "no drive chosen for the device yet");
        CharRegistry.register(device, 'E');
        assertTrue(new MemoryStickWriteHandler().execute(session, write, null, null));
        assertArrayEquals(content, stick.toByteArray());
        assertEquals(List.of(content.length + " E"), written);
    }

    private static Field layer() throws Exception {
        Field field = NativeLayerProvider.class.getDeclaredField("nativeLayer");
        field.setAccessible(true);
        return field;
    }

    private static void openStores(final DataFileSynch synch, final DataFile file, final byte[] content) throws Exception {
        ResultSet empty = proxy(ResultSet.class, (name, args) -> null);
        PreparedStatement statement = proxy(PreparedStatement.class,
                (name, args) -> "executeQuery".equals(name) ? empty : null);
        DatabaseBase.open(proxy(Connection.class, (name, args) -> "prepareStatement".equals(name) ? statement : null), "");
        LocalDbExtensionProvider.set(proxy(LocalDbExtension.class,
                (name, args) -> "getDataFile".equals(name) && args[0] == synch ? file : null));
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(new RC4EncryptingOutputStream(blob))) {
            out.write(content);
        }
        BlobStore.setRepository(proxy(LocalBlobRepository.class, (name, args) -> "getBlobAsStream".equals(name)
                ? new BufferedInputStream(new ByteArrayInputStream(blob.toByteArray())) : null));
    }

    private interface Answer {
        Object answer(String name, Object[] args) throws Exception;
    }

    private static <T> T proxy(final Class<T> type, final Answer answer) {
        return type.cast(Proxy.newProxyInstance(MemoryStickHandlersTest.class.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    Object value = answer.answer(method.getName(), args);
                    if (value == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : Integer.valueOf(0);
                    }
                    return value;
                }));
    }
}
