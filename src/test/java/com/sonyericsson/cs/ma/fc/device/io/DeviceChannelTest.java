/*
 * Tests the buffering that a channel wraps around its internal read and write methods. The test
 * uses a subclass of StubCommunicationChannel whose internal methods hand out queued chunks and
 * record writes. A read must gather the requested length across several chunks and keep any
 * leftover bytes for the next read. A write longer than channelMaxBufferSize, here 4, must go out
 * in parts of that size. A read before open, or with no data left, must throw IOException.
 */
package com.sonyericsson.cs.ma.fc.device.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job "talk to a device over a channel": what every protocol reads and writes goes through
 * GenericCommunicationChannelImpl, which assembles reads from the device's chunks and splits writes
 * to the device's buffer size.
 */
class DeviceChannelTest {

    /** A device that answers the queued chunks and records each write it gets. */
    private static final class Device extends StubCommunicationChannel {
        /**
         * Each internal read takes the next chunk from the front of this queue.
         */
        final Deque<byte[]> chunks = new ArrayDeque<byte[]>();
        final List<byte[]> writes = new ArrayList<byte[]>();

        Device() {
            super(new DeviceNode(new UniqueDeviceId("USB\\VID_0FCE&PID_ADDE\\1"), null, "phone", "phone", "COM3",
                    null, null));
        }

        @Override
        protected void internalOpen() {
        }

        @Override
        protected boolean internalClose() {
            return true;
        }

        @Override
        public int getChannelIndex() {
            return 0;
        }

        @Override
        protected byte[] internalReadBytes(final long timeout) {
            // Ignores the timeout; poll gives null once the queue is empty, which the channel must
            // treat as no data arriving.
            return chunks.poll();
        }

        @Override
        protected boolean internalWriteBytes(final byte[] buffer) {
            writes.add(buffer);
            return true;
        }

        @Override
        public boolean internalEmptyRxBuffer() {
            // Drops every queued chunk, so later reads find nothing new.
            chunks.clear();
            return true;
        }

        @Override
        protected int channelMaxBufferSize() {
            // Kept small so that a 10-byte write has to be split.
            return 4;
        }
    }

    @Test
    void readsAcrossTheDeviceChunksAndKeepsTheRestForTheNextRead() throws IOException {
        Device device = new Device();
        device.chunks.add(new byte[] { 1, 2, 3 });
        device.chunks.add(new byte[] { 4, 5, 6, 7 });
        device.open();

        // Six bytes take all 3 of the first chunk and 3 of the second; byte 7 stays buffered for
        // the next read.
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6 }, device.readBytes(6));
        assertArrayEquals(new byte[] { 7 }, device.readBytes(1));
    }

    @Test
    void writesLongerThanTheDeviceBufferGoOutInBufferSizedParts() throws IOException {
        Device device = new Device();
        device.open();
        byte[] packet = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

        assertTrue(device.writeBytes(packet));

        // Ten bytes at 4 per part give 4 + 4 + 2: three writes, with a short last part.
        assertEquals(3, device.writes.size());
        assertArrayEquals(new byte[] { 0, 1, 2, 3 }, device.writes.get(0));
        assertArrayEquals(new byte[] { 4, 5, 6, 7 }, device.writes.get(1));
        assertArrayEquals(new byte[] { 8, 9 }, device.writes.get(2));
    }

    @Test
    void aClosedChannelOrASilentDeviceFailsTheRead() throws IOException {
        Device device = new Device();
        device.chunks.add(new byte[] { 1, 2 });
        // A read before open fails even though a chunk is queued.
        assertThrows(IOException.class, () -> device.readBytes(1));

        device.open();
        assertArrayEquals(new byte[] { 1 }, device.readBytes(1));
        // After the 1-byte read, byte 2 sits in the channel's own buffer and the queue is already
        // empty, so emptyRxBuffer must discard that buffered byte too for the read below to fail.
        device.emptyRxBuffer();
        assertThrows(IOException.class, () -> device.readBytes(1));
    }
}
