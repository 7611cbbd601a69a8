/*
 * Checks LuhnChecksum: a 14 digit number gains its Luhn check digit, other lengths come back
 * unchanged, and a non-digit makes calculateCheckDigit throw.
 */
package com.velnenor.cs.generic.checksum;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.UnsupportedEncodingException;

import org.junit.jupiter.api.Test;

/**
 * The Luhn check digit that completes a 14 digit IMEI.
 */
class LuhnChecksumTest {

    @Test
    void completesFourteenDigitImeiAndRejectsOthers() throws UnsupportedEncodingException {
        // Doubling every second digit from the left of 99000086247185 and summing all digits gives
        // 57, so the check digit is 3.
        assertEquals("990000862471853", LuhnChecksum.get15DigitImei("99000086247185"));
        assertEquals("49015420323751" + 8, LuhnChecksum.get15DigitImei("49015420323751"));
        assertEquals("1234", LuhnChecksum.get15DigitImei("1234"));
        assertThrows(UnsupportedEncodingException.class, () -> LuhnChecksum.calculateCheckDigit("12A4"));
    }
}
