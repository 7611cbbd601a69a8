/*
 * Checks SIM-lock status parsing and the parsing of TA text. The ta helper writes units in the
 * text form that both parsers read. One helper therefore drives the status parser and the unit
 * parsers TAFile and TAFileData.
 */
package com.sonyericsson.cs.ma.domain.ta;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * SIM-lock status read from TA data in its text form.
 */
class TaSimlockParserTest {

    /** TA text: partition, then per unit its number, length and data bytes, all in hex. */
    private static InputStream ta(final TAUnit... units) {
        // The first line is the partition, 02, which getPartition returns as 2.
        StringBuilder text = new StringBuilder("02\r\n");
        for (TAUnit unit : units) {
            // The unit number is written as eight hex digits and the data length as four. For
            // example, unit 2010 with 430 bytes gives "000007da 01ae".
            text.append(String.format("%08x %04x", unit.getUnitNumber(), unit.getUnitData().length));
            for (byte b : unit.getUnitData()) {
                text.append(String.format(" %02x", b & 0xFF));
            }
            text.append("\r\n");
        }
        return new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Builds a 430-byte unit whose only set byte is at offset 24. The tests show that 1 there
     * gives CUSTOMIZED and 0 gives GENERIC.
     */
    private static byte[] simlockUnit(final int byte24) {
        byte[] data = new byte[430];
        data[24] = (byte) byte24;
        return data;
    }

    @Test
    void simlockUnitGivesCustomizedOrGeneric() throws IOException {
        TaSimlockParser parser = new TaSimlockParserImpl();
        // The unrelated unit 100 before unit 2010 is passed over, and unit 2010 decides the
        // status.
        assertEquals(SimlockStatus.CUSTOMIZED,
                parser.getSIMLockStatus(ta(new TAUnit(100, new byte[] {1, 2}), new TAUnit(2010, simlockUnit(1)))));
        assertEquals(SimlockStatus.GENERIC, parser.getSIMLockStatus(ta(new TAUnit(2010, simlockUnit(0)))));
        // Unit 4145 is read for the status the same way as unit 2010.
        assertEquals(SimlockStatus.CUSTOMIZED, parser.getSIMLockStatus(ta(new TAUnit(4145, simlockUnit(1)))));
        // With no SIM-lock unit present, the status is UNKNOWN.
        assertEquals(SimlockStatus.UNKNOWN, parser.getSIMLockStatus(ta(new TAUnit(100, new byte[0]))));
    }

    @Test
    void streamParserReadsUnitsBackAndRejectsCutData() throws Exception {
        // Setting the last byte to 0xAB checks that all 20 bytes are read back.
        byte[] data = new byte[20];
        data[19] = (byte) 0xAB;
        // Unit number 0x10203 needs more than four hex digits, which tests the full eight-digit
        // unit field.
        TAFileParser parser = new TAFile(ta(new TAUnit(0x10203L, data), new TAUnit(7, new byte[0])));
        assertEquals(2, parser.getPartition());
        assertEquals(0x10203L, parser.getNextUnit());
        assertArrayEquals(data, parser.getUnitData());
        assertEquals(7, parser.getNextUnit());
        assertEquals(0, parser.getUnitData().length);
        // getNextUnit returns -1 once no units remain.
        assertEquals(-1, parser.getNextUnit());

        // The line declares 4 data bytes but only 2 follow, so getNextUnit throws TAFileException.
        TAFileParser cut = new TAFileData(new ByteArrayInputStream("02\r\n000007da 0004 01 02\r\n"
                .getBytes(StandardCharsets.US_ASCII)));
        assertThrows(TAFileException.class, cut::getNextUnit);
    }
}
