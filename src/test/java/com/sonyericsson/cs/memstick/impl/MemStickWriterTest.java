package com.sonyericsson.cs.memstick.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.memstick.api.NativeLayer;
import com.sonyericsson.cs.memstick.api.ReadTimeoutException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * An image is written to a memory stick through the native layer: its volume is shrunk to fit the
 * disk and the boot sector patched, a partial last sector filled with 0xFF; an image larger than the disk is refused before anything is written.
 */
class MemStickWriterTest {

    /** A disk of the given sectors: its first sector is a partition table; writes are recorded. */
    private static final class Disk implements NativeLayer {
        final byte[] firstSector = new byte[512];
        final List<Long> offsets = new ArrayList<>();
        final List<byte[]> writes = new ArrayList<>();

        Disk(int sectors) {
            put(firstSector, 0x1ca, sectors, 4);
            firstSector[0x1fe] = 0x55;
            firstSector[0x1ff] = (byte) 0xaa;
        }

        public void open(String device) {
        }

        public byte[] readBuffer(String device, int offset, int length) {
            return firstSector.clone();
        }

        public boolean sendData(String device, byte[] data, long sectorOffset) {
            offsets.add(sectorOffset);
            writes.add(data.clone());
            return true;
        }

        public boolean close(String device) {
            return true;
        }

        public String[] getInsertedRemovebleDiskList() {
            return new String[] {"E", ""};
        }
    }

    private static void put(byte[] data, int index, long value, int size) {
        for (int i = 0; i < size; i++) {
            data[index + i] = (byte) (value >>> (8 * i));
        }
    }

    /** A volume of 64 sectors (1 per cluster, 1 reserved, 2 tables of 1 sector, 16 root entries); the file holds its first 40 and part of the 41st. */
    private static byte[] image() {
        byte[] image = new byte[40 * 512 + 100];
        for (int i = 512; i < image.length; i++) {
            image[i] = (byte) i;
        }
        image[0] = (byte) 0xeb;
        image[2] = (byte) 0x90;
        put(image, 11, 512, 2);
        put(image, 13, 1, 1);
        put(image, 14, 1, 2);
        put(image, 16, 2, 1);
        put(image, 17, 16, 2);
        put(image, 19, 64, 2);
        put(image, 22, 1, 2);
        image[0x1fe] = 0x55;
        image[0x1ff] = (byte) 0xaa;
        return image;
    }

    @Test
    void writesTheImageWithItsVolumeShrunkToTheDisk() throws Exception {
        Disk disk = new Disk(62);
        byte[] image = image();
        MemStickWriter writer = new MemStickWriter(disk);

        writer.transfer(new ByteArrayInputStream(image), image.length, 'E');

        assertEquals(List.of(0L), disk.offsets);
        byte[] written = disk.writes.get(0);
        assertEquals(62, (written[19] & 0xff) | (written[20] & 0xff) << 8);
        assertArrayEquals(Arrays.copyOfRange(image, 21, image.length), Arrays.copyOfRange(written, 21, image.length));
        byte[] padding = new byte[512 - 100];
        Arrays.fill(padding, (byte) 0xff);
        assertArrayEquals(padding, Arrays.copyOfRange(written, image.length, 41 * 512));
        assertArrayEquals(new String[] {"E"}, writer.listInsertedDisks());
    }

    @Test
    void refusesAnImageLargerThanTheDisk() {
        Disk disk = new Disk(30);
        byte[] image = image();

        assertThrows(ReadTimeoutException.class,
                () -> new MemStickWriter(disk).transfer(new ByteArrayInputStream(image), image.length, 'E'));
        assertTrue(disk.writes.isEmpty());
    }
}
