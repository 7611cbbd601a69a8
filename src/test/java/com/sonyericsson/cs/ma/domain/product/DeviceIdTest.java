/*
 * Checks how IMEI and MEID values are built, how their check digits are added and verified, and
 * how their model numbers are taken.
 */
package com.sonyericsson.cs.ma.domain.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * The IMEI and MEID rules that identification uses to tell the two apart.
 */
class DeviceIdTest {

    @Test
    void imeiGetsAndChecksItsLuhnDigit() {
        // A 14-digit IMEI gets its Luhn digit appended, so 49015420323751 becomes 490154203237518.
        // The model number is the first eight digits.
        IMEI imei = new IMEI("49015420323751");
        assertEquals("490154203237518", imei.toString());
        assertEquals("49015420", imei.getModelNumber().toString());
        assertEquals(imei, new IMEI("490154203237518"));
        // A 15-digit IMEI whose last digit is not the Luhn digit is rejected.
        assertThrows(IllegalArgumentException.class, () -> new IMEI("490154203237519"));
        // createImeiIfValid returns null rather than throwing for non-digit input.
        assertNull(IMEI.createImeiIfValid("12AB"));
    }

    @Test
    void meidNeedsItsRegionCodeAndHexCheckDigit() {
        // The MEID is upper-cased, and toString leaves out the hex check digit that
        // toStringWithCheckDigit appends.
        MEID meid = new MEID("af0123450abcde");
        assertEquals("AF0123450ABCDE", meid.toString());
        assertEquals("AF0123450ABCDEC", meid.toStringWithCheckDigit());
        assertEquals("AF012345", meid.getModelNumber().toString());
        // A digit string that forms an IMEI is refused as an MEID.
        assertThrows(IllegalArgumentException.class, () -> new MEID("49015420323751"));
        // A 15-character MEID whose last character is not its check digit, C, gives null.
        assertNull(MEID.createMeidIfValid("AF0123450ABCDE1"));
    }
}
