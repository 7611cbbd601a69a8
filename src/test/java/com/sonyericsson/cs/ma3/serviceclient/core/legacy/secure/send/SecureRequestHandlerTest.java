/*
 * Checks that SecureRequestHandler turns a textual secure command into a frame, writes it to the
 * channel and judges the command by the device's status answer. The channel is a proxy playing the
 * device. Each non-ACK write is recorded in sent and queues an ACK byte, followed by a status
 * frame carrying deviceStatus, for the handler's later reads. A script session proxy backs
 * storeBytes and loadBytes with a map. The test sets deviceStatus before each accepts call,
 * because the answer is built at write time.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.legacy.secure.send;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.Packet;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.StatusFrame;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ValueReader;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.engine.command.legacy.secure.handler.ServiceHandlerFactory;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Job: a secure manifest command is framed, sent to the device and the device's status answer is checked.
 */
class SecureRequestHandlerTest {

    /**
     * Every non-ACK frame the handler writes, concatenated.
     */
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    /**
     * Bytes the fake device has queued for readBytes, consumed from the front.
     */
    private final Deque<Byte> answer = new ArrayDeque<Byte>();

    /**
     * Status bytes placed into the next status frame. The field must be set before the write that
     * triggers the answer.
     */
    private byte[] deviceStatus;

    /** A device on the channel: acknowledges a frame, then answers with a status frame. */
    private final GenericCommunicationChannel channel = (GenericCommunicationChannel) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {GenericCommunicationChannel.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "getMaxBufferSize":
                        return 4096;
                    case "writeBytes":
                        byte[] data = (byte[]) args[0];
                        // ACK packets written by the handler are swallowed without an answer. Only
                        // a command frame is recorded and answered.
                        if (!Arrays.equals(data, Packet.ACK_PACKET)) {
                            sent.write(data);
                            answer.add(Packet.ACK_PACKET[0]);
                            StatusFrame status = new StatusFrame(2, 2);
                            // Puts the current deviceStatus into the status frame that follows the
                            // ACK.
                            status.dispatch(255, deviceStatus, false, 1, 1);
                            for (byte b : status.toBytes()) {
                                answer.add(b);
                            }
                        }
                        return true;
                    case "readBytes":
                        // Hands out at most what is queued. With 10 bytes waiting and 4096 asked,
                        // it returns those 10 and empties the queue.
                        int count = Math.min((Integer) args[0], answer.size());
                        byte[] read = new byte[count];
                        for (int i = 0; i < count; i++) {
                            read[i] = answer.poll();
                        }
                        return read;
                    default:
                        // Any other channel method is answered with null.
                        return null;
                }
            });

    /**
     * Each call builds a fresh session with an empty value map, so nothing stored by one run is
     * seen by the next.
     */
    private SecureRequestHandler handler() {
        final Map<String, byte[]> values = new HashMap<String, byte[]>();
        ScriptSession session = (ScriptSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ScriptSession.class}, (proxy, method, args) -> {
                    if (method.getName().equals("storeBytes")) {
                        values.put((String) args[0], (byte[]) args[1]);
                    }
                    return method.getName().equals("loadBytes") ? values.get(args[0]) : null;
                });
        // The handler factory and the handler get the same channel and numeric settings.
        ScriptRunner runner = new ScriptRunner(new ServiceHandlerFactory(channel, 2, 2, 1000, 1000, 1000, 4096),
                new ValueReader(session), session);
        return new SecureRequestHandler(runner, channel, 2, 2, 1000, 1000, 1000, 4096);
    }

    @Test
    void commandIsFramedSentAndItsStatusChecked() throws Exception {
        deviceStatus = new byte[] {0};
        // Status 0 is the success case, so accepts returns true.
        assertTrue(handler().accepts("0x20 0x0102 0x05 0x06"));

        byte[] frame = sent.toByteArray();
        assertEquals(4, frame[1]);
        // opcode, then the manifest's bytes: 1-byte and 2-byte head (little endian), the data length, the data
        assertArrayEquals(new byte[] {0x20, 0x02, 0x01, 2, 0, 0, 0, 0x05, 0x06}, Arrays.copyOfRange(frame, 5, 14));

        // Clears the first frame so that sent holds only the second run's write.
        sent.reset();
        // Status 3 is nonzero and stands in for an error answered by the device.
        deviceStatus = new byte[] {3};
        assertFalse(handler().accepts("0x20 0x0102 0x05 0x06"), "a device answering an error status fails the command");
    }
}
