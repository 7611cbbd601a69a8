package com.sonyericsson.cs.device.protocol.gdfs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class GdfsUnitParserTest {

    private static GdfsUnit[] parse(final String text, final ModifyDataContent... changes) throws IOException {
        return new GdfsUnitParser(new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII)))
                .parseUnits(7, changes);
    }

    @Test
    void parsesUnitsWhoseDataGoesOnOverFollowingLines() throws IOException {
        GdfsUnit[] units = parse("02 3 0A 01 02\n\t03\n\n05 1 0B FF\n");

        assertEquals(2, units.length);
        assertEquals(2, units[0].getBlockNumber());
        assertEquals(10, units[0].getUnitNumber());
        assertArrayEquals(new byte[] { 1, 2, 3 }, units[0].getUnitData());
        assertArrayEquals(new byte[] { (byte) 0xFF }, units[1].getUnitData());
    }

    @Test
    void appliesTheChangesOfItsFileOnly() throws IOException {
        GdfsUnit[] units = parse("02 1 0A 01\n05 1 0B 02\n",
                new ModifyDataContent(7, ModifyDataType.BLOCK_NUMBER, 10, 0, 9),
                new ModifyDataContent(7, ModifyDataType.UNIT_NUMBER, 11, 12, 0),
                new ModifyDataContent(8, ModifyDataType.UNIT_NUMBER, 10, 99, 0));

        assertEquals(9, units[0].getBlockNumber());
        assertEquals(10, units[0].getUnitNumber());
        assertEquals(12, units[1].getUnitNumber());
    }

    @Test
    void rejectsABrokenHeader() {
        assertThrows(IOException.class, () -> parse("02 x 0A 01\n"));
    }
}
