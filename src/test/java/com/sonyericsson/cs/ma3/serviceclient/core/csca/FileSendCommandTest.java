/*
 * Checks that a file-send row delivers its whole file to a device channel, and that a row carrying
 * no file sends nothing. LocalStores.open sets up the static stores. The channel proxy copies
 * every written block into an in-memory buffer, and the test compares that buffer with the
 * original bytes.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.csca;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.localdb.BlobStore;
import com.sonyericsson.cs.ma.fc.localdb.DatabaseBase;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbExtensionProvider;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.LocalStores;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job: a file-send row sends its file to the device. The row's file is opened through the session's stores and its
 * content is written to the row's channel in blocks.
 */
class FileSendCommandTest {

    private static final DataScriptRowParamValue[] NO_PARAMETERS = new DataScriptRowParamValue[0];

    private final ByteArrayOutputStream device = new ByteArrayOutputStream();

    /**
     * Each writeBytes call appends its whole array and reports success. Any other call gets null,
     * which the proxy helper turns into false or 0 for primitive results.
     */
    private final GenericCommunicationChannel channel = LocalStores.proxy(GenericCommunicationChannel.class, (name, args) -> {
        if ("writeBytes".equals(name)) {
            device.write((byte[]) args[0]);
            return Boolean.TRUE;
        }
        return null;
    });

    private final ScriptSession session = LocalStores.proxy(ScriptSession.class, (name, args) -> null);

    @AfterEach
    void closeStores() {
        // DatabaseBase, BlobStore and the extension provider are static, so all three are cleared
        // after each test to keep the stores opened by LocalStores.open out of other tests.
        DatabaseBase.open(null, null);
        BlobStore.setRepository(null);
        LocalDbExtensionProvider.set(null);
    }

    @Test
    void theRowsFileReachesTheDeviceAndARowWithoutFileSendsNothing() throws Exception {
        byte[] content = new byte[5000];
        for (int i = 0; i < content.length; i++) {
            // The product is cast to a byte, so values wrap modulo 256: at i = 40, 280 becomes 24,
            // and the content is not one repeated value.
            content[i] = (byte) (i * 7);
        }
        DataFileSynch synch = new DataFileSynch(3L, 30L, 1L, 2L, 300L, content.length, "sec", 1);
        DataFile file = new DataFile(3L, 30L, "flash.bin", "", "", "R1A", "", "sec", "bin", 300L,
                new DataFileProperty[0], content.length, 1L, 2L);
        // The extension store answers getDataFile only for this very synch instance, and the blob
        // holds the content compressed and encrypted, so the command has to decode it back to the
        // 5000 raw bytes.
        LocalStores.open(synch, file, content);

        FileSendCommand command = new FileSendCommand();
        DataScriptRow row = new DataScriptRowWithFile("send", "", 1L, true, "", NO_PARAMETERS, synch);
        assertTrue(command.execute(session, row, channel, null));
        assertArrayEquals(content, device.toByteArray());

        device.reset();
        assertFalse(command.execute(session, new DataScriptRow("send", "", 2L, true, "", NO_PARAMETERS), channel, null));
        assertEquals(0, device.size());
    }
}
