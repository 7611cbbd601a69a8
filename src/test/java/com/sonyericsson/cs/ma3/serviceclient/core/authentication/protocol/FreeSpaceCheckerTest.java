/*
 * Tests that a free-space row reads an archive index from the session's file and writes 0 or 2
 * into a session value, depending on whether the device's storage has room. The session proxy
 * records each setValue call in stored. The device proxy answers the free space, the size of the
 * file already on the device, and a 512-byte block size. index builds the bytes the checker
 * parses. Each execute call gets a fresh session and device, but stored accumulates over all three
 * calls, so their order fixes the expected list.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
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
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job: a free-space row reads the index of the archive it is to send (the row's file) and tells the script whether the
 * device's storages have room for the archive's files: 0 when they have, 2 when a storage lacks room. A file the
 * device already holds needs only the blocks it grows by. The parameter names are hidden (blank) in the code, so the
 * row's one parameter names the index file and the session values the answer goes to.
 */
class FreeSpaceCheckerTest {

    /**
     * Collects "name=value" for every setValue on a session built by session; the single assertion
     * reads the three answers in call order.
     */
    private final List<String> stored = new ArrayList<String>();

    /**
     * Answers every call with null, or false/0 for primitive returns via proxy; the checker only
     * receives it.
     */
    private final GenericCommunicationChannel channel = proxy(GenericCommunicationChannel.class, (name, args) -> null);

    /** An index (format 1) listing one file of the given size in the archive "flash". */
    private static byte[] index(final int size) {
        byte[] name = "/flash/a.bin".getBytes(StandardCharsets.US_ASCII);
        // Size is an 80-byte lead, three header ints, a 16-byte entry, the name and size trailing
        // bytes; for size 1000 and the 12-byte name that is 80 + 12 + 16 + 12 + 1000 = 1120.
        ByteBuffer out = ByteBuffer.allocate(80 + 4 + 4 + 4 + 16 + name.length + size).order(ByteOrder.LITTLE_ENDIAN);
        // The first 80 bytes stay zero; the header is written from offset 80, little-endian as the
        // buffer is ordered.
        out.position(80);
        out.putInt(88).putInt(0).putInt(0);
        // One entry: two zero ints, the file size, the name length, then the name bytes; the size
        // bytes after it stay zero.
        out.putInt(0).putInt(0).putInt(size).putInt(name.length).put(name);
        return out.array();
    }

    /**
     * The file entry serves content as its stream, and the task queue answers every call with the
     * same node, so whatever path the row names reaches this one file.
     */
    private ScriptSession session(final byte[] content) {
        FileEntry file = proxy(FileEntry.class, (name, args) -> {
            switch (name) {
            case "getTypeTag":
                return "";
            case "openStream":
                return new ByteArrayInputStream(content);
            case "getContentLength":
            case "getFileId":
                // Content length and file id both come back as the array length.
                return Long.valueOf(content.length);
            default:
                return null;
            }
        });
        // FileNode is implemented by a lambda, so its single abstract method returns the entry.
        FileNode fileNode = () -> file;
        ServiceTreeNode node = proxy(ServiceTreeNode.class, (name, args) -> "getContent".equals(name) ? fileNode : null);
        TaskQueue tree = proxy(TaskQueue.class, (name, args) -> node);
        return proxy(ScriptSession.class, (name, args) -> {
            switch (name) {
            case "getTaskQueue":
                return tree;
            case "setValue":
                // Records the call as "name=value" and reports success.
                stored.add(args[0] + "=" + args[1]);
                return Boolean.TRUE;
            // Accepts the bytes without keeping them.
            case "storeBytesAt":
                return Boolean.TRUE;
            default:
                return null;
            }
        });
    }

    /**
     * Free space is given only for the storage "flash" and the file size only for "/flash/a.bin"
     * (both read from the second argument); other arguments get null.
     */
    private static GenericProtocol device(final long freeSpace, final long sizeOnDevice) {
        return proxy(A2Protocol.class, (name, args) -> {
            switch (name) {
            case "getFreeSpace":
                return "flash".equals(args[1]) ? Long.valueOf(freeSpace) : null;
            case "getFileSize":
                return "/flash/a.bin".equals(args[1]) ? Long.valueOf(sizeOnDevice) : null;
            case "getBlockSize":
                // Every storage reports 512-byte blocks, so 1000 bytes round up to 2 blocks, or
                // 1024 bytes.
                return Long.valueOf(512);
            default:
                return null;
            }
        });
    }

    private static DataScriptRow row() {
        // The blank-named parameter carries "space", which becomes the session value name seen as
        // "space=" in stored.
        return new DataScriptRow("space", "", 1, true, "",
                new DataScriptRowParamValue[] {new DataScriptRowParamValue("", "space")});
    }

    @Test
    void theRowTellsWhetherTheStoragesHaveRoomForTheArchive() throws Exception {
        // 5000 free and no file on the device (-1): 1024 block bytes fit, so the answer is 0.
        assertTrue(new FreeSpaceChecker(device(5000, -1)).execute(session(index(1000)), row(), channel, null));
        // The device holds 600 bytes, also 2 blocks, so the archive file grows by 0 blocks and 500
        // free is enough.
        assertTrue(new FreeSpaceChecker(device(500, 600)).execute(session(index(1000)), row(), channel, null));
        // 500 free and a new file needing 1024 gives 2; execute still returns true, as the answer
        // goes to the session, not the return value.
        assertTrue(new FreeSpaceChecker(device(500, -1)).execute(session(index(1000)), row(), channel, null));
        assertEquals(List.of("space=0", "space=0", "space=2"), stored,
                "room; a file the device holds in as many blocks needs none; a new file of 1024 block bytes with 500 free has none");
    }

    /**
     * Unlike java.util.function.BiFunction, this lets a handler throw checked exceptions such as
     * IOException from readAllBytes.
     */
    private interface Answer {
        Object answer(String name, Object[] args) throws Exception;
    }

    /**
     * Dispatches on method name only. A null answer for a non-void primitive return becomes false
     * for boolean and Integer 0 otherwise, so the proxy does not hand null to a primitive.
     */
    private static <T> T proxy(final Class<T> type, final Answer answer) {
        return type.cast(Proxy.newProxyInstance(FreeSpaceCheckerTest.class.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    Object value = answer.answer(method.getName(), args);
                    if (value == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : Integer.valueOf(0);
                    }
                    return value;
                }));
    }
}
