/*
 * Checks the memory stick handlers. The select row lists the inserted drives, and the write row
 * copies its file to the drive registered for the session's device. The private static nativeLayer
 * of NativeLayerProvider is swapped by reflection for a fake DiskAccess, which reports one drive,
 * E:\, and captures written bytes. The real layer is put back after each test, and the local store
 * statics are cleared. The session's config returns a fixed device, so registering a drive letter
 * for that device decides whether the write can proceed.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.memorystick;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.fc.localdb.BlobStore;
import com.sonyericsson.cs.ma.fc.localdb.DatabaseBase;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbExtensionProvider;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.LocalStores;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;
import com.sonyericsson.cs.memstick.api.CharRegistry;
import com.sonyericsson.cs.memstick.api.DiskAccess;
import com.sonyericsson.cs.memstick.provider.NativeLayerProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: the memory stick rows list the inserted drives and write the row's file to the drive chosen for the device.
 * The drives are the memory stick bundle's (its native layer is replaced here by one the test holds).
 */
class MemoryStickHandlersTest {

    /**
     * The write row carries its file in the synch, not in parameters.
     */
    private static final DataScriptRowParamValue[] NO_PARAMETERS = new DataScriptRowParamValue[0];

    /**
     * One "length drive" entry per transfer, such as "18 E".
     */
    private final List<String> written = new ArrayList<String>();

    /**
     * Bytes the fake drive received.
     */
    private final ByteArrayOutputStream stick = new ByteArrayOutputStream();

    /**
     * The second argument of each storeStrings call, which holds the drive list from the select
     * row.
     */
    private final List<Object> stored = new ArrayList<Object>();

    /**
     * A device proxy that answers null to everything. Only its identity matters, as the key for
     * CharRegistry.
     */
    private final Device device = LocalStores.proxy(Device.class, (name, args) -> null);

    /**
     * getServiceConfig returns a config whose getDevice returns the same device each time,
     * matching the one registered in the test.
     */
    private final ScriptSession session = LocalStores.proxy(ScriptSession.class, (name, args) -> {
        if ("getServiceConfig".equals(name)) {
            return LocalStores.proxy(ServiceConfig.class, (n, a) -> "getDevice".equals(n) ? device : null);
        }
        if ("storeStrings".equals(name)) {
            stored.add(args[1]);
            return Boolean.TRUE;
        }
        return null;
    });

    /**
     * The real native layer, saved before the swap so it can be restored.
     */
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
        // The field is static, so get and set take null as the target. The old value is saved
        // before the swap.
        previousLayer = layer().get(null);
        layer().set(null, drives);
    }

    @AfterEach
    void removeDrives() throws Exception {
        // Restores the real layer, then sets the database, blob repository and extension provider
        // back to null so that no later test sees this test's stores.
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
        // The first stored value is the drive list exactly as the layer reported it.
        assertArrayEquals(new String[] {"E:\\"}, (String[]) stored.get(0));

        byte[] content = "memory stick image".getBytes("US-ASCII");
        // The synch and file both declare the content's length, 18 bytes, which the transfer then
        // receives.
        DataFileSynch synch = new DataFileSynch(4L, 40L, 1L, 2L, 400L, content.length, "sec", 1);
        // Makes the file's content available to the write handler through the local stores.
        LocalStores.open(synch, new DataFile(4L, 40L, "image.bin", "", "", "R1A", "", "sec", "bin", 400L,
                new DataFileProperty[0], content.length, 1L, 2L), content);
        DataScriptRow write = new DataScriptRowWithFile("write", "", 2L, true, "", NO_PARAMETERS, synch);

        // Without a drive letter registered for the device, the write fails and nothing reaches
        // the stick.
        assertFalse(new MemoryStickWriteHandler().execute(session, write, null, null), "no drive chosen for the device yet");
        CharRegistry.register(device, 'E');
        assertTrue(new MemoryStickWriteHandler().execute(session, write, null, null));
        assertArrayEquals(content, stick.toByteArray());
        // The transfer gets the file length and the letter registered for the device.
        assertEquals(List.of(content.length + " E"), written);
    }

    /**
     * Opens the private static nativeLayer field of NativeLayerProvider.
     */
    private static Field layer() throws Exception {
        Field field = NativeLayerProvider.class.getDeclaredField("nativeLayer");
        field.setAccessible(true);
        return field;
    }
}
