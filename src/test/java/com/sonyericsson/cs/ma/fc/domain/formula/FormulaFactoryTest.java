/*
 * Builds a Formula from server data with two terms and checks it against several lists of device
 * identifiers. Term 1 needs MODEL and CDA, and term 2 needs REGION negated, as the boolean arrays
 * mark; the DataIdentifier array supplies the expected values X, 123 and EU. A device matches when
 * every condition of any one term holds.
 */
package com.sonyericsson.cs.ma.fc.domain.formula;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormulaTerm;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A product identification formula, (MODEL and CDA) or not REGION, matched against the
 * identifiers of a device.
 */
class FormulaFactoryTest {

    /**
     * Takes alternating names and values; because of the integer division, an odd trailing name is
     * dropped.
     */
    private static List<Identifier> device(final String... nameValues) {
        Identifier[] ids = new Identifier[nameValues.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new Identifier(nameValues[2 * i], nameValues[2 * i + 1]);
        }
        return Arrays.asList(ids);
    }

    @Test
    void matchesAnyTermWhoseConditionsAllHold() {
        DataProdIdentificationFormula data = new DataProdIdentificationFormula(1, 0, "f", null, null,
                new DataProdIdentificationFormulaTerm[] {
                    new DataProdIdentificationFormulaTerm(1, new String[] {"MODEL", "CDA"}, new boolean[] {false, false}, 0),
                    new DataProdIdentificationFormulaTerm(2, new String[] {"REGION"}, new boolean[] {true}, 0)});
        Formula formula = FormulaFactory.build(data, new DataIdentifier[] {
            new DataIdentifier("MODEL", "X"), new DataIdentifier("CDA", "123"), new DataIdentifier("REGION", "EU")});

        // Term 1 holds, since MODEL X and CDA 123 both match.
        assertTrue(formula.matches(device("MODEL", "X", "CDA", "123", "REGION", "EU")));
        // CDA 999 breaks term 1, and REGION EU makes the negated term 2 fail, so no term holds.
        assertFalse(formula.matches(device("MODEL", "X", "CDA", "999", "REGION", "EU")));
        // Term 1 fails on MODEL Y, but REGION US differs from EU, so the negated term 2 holds.
        assertTrue(formula.matches(device("MODEL", "Y", "CDA", "999", "REGION", "US")));
        // With no REGION identifier at all, the negated condition must not hold, and MODEL Y
        // already fails term 1.
        assertFalse(formula.matches(device("MODEL", "Y")));
    }
}
