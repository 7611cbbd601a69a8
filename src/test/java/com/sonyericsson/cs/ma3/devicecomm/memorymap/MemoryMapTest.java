/*
 * A Partition given a start and a size is split into equal Blocks, each Block takes Extents and
 * returns them in start order, and the partition counts as mapped once a block holds an extent. A
 * bad range throws RangeException, and an empty map stream makes MapParser throw ParseException.
 */
package com.sonyericsson.cs.ma3.devicecomm.memorymap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class MemoryMapTest {

    @Test
    void partitionSplitsIntoBlocksThatTakeExtents() throws Exception {
        Partition partition = new Partition(0x1000, 0x1000);
        partition.split(0x400);
        Block[] blocks = partition.getBlocks();
        assertEquals(4, blocks.length);
        // A partition at 0x1000 of size 0x1000 split by 0x400 gives four blocks; the third starts
        // at 0x1000 + 2 × 0x400 = 0x1800 and ends, inclusive, at 0x1800 + 0x400 − 1 = 0x1BFF.
        assertEquals(0x1800, blocks[2].getStart());
        assertEquals(0x1BFF, blocks[2].getEnd());
        assertEquals(0x400, blocks[2].getSize());
        assertFalse(partition.hasMappedBlocks());

        // The extents are added with the higher start first, yet getExtents below returns them
        // sorted by start, 0x1400 before 0x1500.
        blocks[1].addExtent(new Extent(0x1500, 0x15FF));
        blocks[1].addExtent(new Extent(0x1400, 0x14FF));
        assertTrue(partition.hasMappedBlocks());
        Extent[] extents = blocks[1].getExtents();
        assertArrayEquals(new long[] {0x1400, 0x1500}, new long[] {extents[0].getStart(), extents[1].getStart()});
        // An extent whose start 0x20 lies above its end 0x10, and which also lies outside block 0,
        // is refused with RangeException.
        assertThrows(RangeException.class, () -> blocks[0].addExtent(new Extent(0x20, 0x10)));
    }

    @Test
    void partitionRefusesABlockSizeThatDoesNotDivideIt() {
        // 0x1000 is not a multiple of 0x300 (0x300 × 5 = 0xF00), so the split throws
        // RangeException.
        assertThrows(RangeException.class, () -> new Partition(0, 0x1000).split(0x300));
    }

    @Test
    void parserRefusesAMapWithoutMappings() {
        assertThrows(ParseException.class, () -> new MapParser().parse(new ByteArrayInputStream(new byte[0])));
    }
}
