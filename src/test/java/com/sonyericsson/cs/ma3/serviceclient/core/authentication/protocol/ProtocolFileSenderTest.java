/*
 * Tests that a send row finds its file through the session's task queue and, for a SOFTWARE_FILE,
 * passes the file's stream and length to the HTC protocol's sendNBHFile on the row's channel. A
 * LOADER_FILE fails the row without sending. The device proxy asserts the channel and length
 * itself and drains the stream into sent, so sent counts transfers across both executions.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.io.htc.HTCProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.ma.device.data.request.TaskQueue;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.service.model.tree.ServiceTreeNode;
import com.sonyericsson.cs.ma.service.model.tree.entry.FileEntry;
import com.sonyericsson.cs.ma.service.model.tree.node.file.FileNode;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job: a file row sends the file it names, found in the session's data-service tree, to the device through the
 * device's low-level protocol, by the file's type.
 */
class ProtocolFileSenderTest {

    /**
     * Four bytes served as the file's content; their count is the length the device must receive.
     */
    private static final byte[] IMAGE = {0x4e, 0x42, 0x48, 0x01};

    /**
     * Filled only by sendNBHFile, one entry per call, with the bytes read from the stream it got.
     */
    private final List<byte[]> sent = new ArrayList<byte[]>();

    private final GenericCommunicationChannel channel = proxy(GenericCommunicationChannel.class, (name, args) -> null);

    /**
     * Only the type tag varies; name, id 5 and content are fixed. The queue answers every call
     * with the same node, so the row's path does not pick the file.
     */
    private ScriptSession sessionWith(final String typeTag) {
        FileEntry file = proxy(FileEntry.class, (name, args) -> {
            switch (name) {
            case "getTypeTag":
                return typeTag;
            case "getFileName":
                return "phone.nbh";
            case "getContentLength":
                return Long.valueOf(IMAGE.length);
            case "getFileId":
                return Long.valueOf(5);
            case "openStream":
                // A new stream on each openStream call, so every read starts at the first byte.
                return new ByteArrayInputStream(IMAGE);
            default:
                return null;
            }
        });
        FileNode fileNode = () -> file;
        ServiceTreeNode node = proxy(ServiceTreeNode.class, (name, args) -> "getContent".equals(name) ? fileNode : null);
        TaskQueue tree = proxy(TaskQueue.class, (name, args) -> node);
        // getTaskQueue is the only session call answered; all others return null, or false/0 for
        // primitives.
        return proxy(ScriptSession.class, (name, args) -> "getTaskQueue".equals(name) ? tree : null);
    }

    /**
     * Declares PROTOCOL_HTC. The assertions run inside the sender's own call to sendNBHFile,
     * checking that it used the row's channel and the entry's content length.
     */
    private final GenericProtocol device = proxy(HTCProtocol.class, (name, args) -> {
        if ("getProtocolImplementation".equals(name)) {
            return GenericProtocol.PROTOCOL_IMPL.PROTOCOL_HTC;
        }
        if ("sendNBHFile".equals(name)) {
            assertSame(channel, args[0]);
            assertEquals(Long.valueOf(IMAGE.length), args[2]);
            // readAllBytes consumes the stream, so the recorded bytes are exactly what the sender
            // passed on.
            sent.add(((InputStream) args[1]).readAllBytes());
        }
        return null;
    });

    private static DataScriptRow row(final String file) {
        // The single blank-named parameter holds the file path.
        return new DataScriptRow("send", "", 1, true, "",
                new DataScriptRowParamValue[] {new DataScriptRowParamValue("", file)});
    }

    @Test
    void theRowsFileGoesToTheDeviceByItsTypeAndAnotherTypeIsRefused() throws Exception {
        // A SOFTWARE_FILE is accepted, sent once, and arrives byte for byte.
        assertTrue(new ProtocolFileSender(device).execute(sessionWith("SOFTWARE_FILE"), row("files/phone.nbh"), channel, null));
        assertEquals(1, sent.size());
        assertArrayEquals(IMAGE, sent.get(0));

        assertFalse(new ProtocolFileSender(device).execute(sessionWith("LOADER_FILE"), row("files/loader.bin"), channel, null),
                "a file type the device's protocol does not take fails the row");
        // Still one transfer: the LOADER_FILE row was refused before sendNBHFile was reached.
        assertEquals(1, sent.size());
    }

    private interface Answer {
        Object answer(String name, Object[] args) throws Exception;
    }

    /**
     * Same dispatch as in the other tests: by method name, with null replaced by false or Integer
     * 0 for non-void primitive returns.
     */
    private static <T> T proxy(final Class<T> type, final Answer answer) {
        return type.cast(Proxy.newProxyInstance(ProtocolFileSenderTest.class.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    Object value = answer.answer(method.getName(), args);
                    if (value == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : Integer.valueOf(0);
                    }
                    return value;
                }));
    }
}
