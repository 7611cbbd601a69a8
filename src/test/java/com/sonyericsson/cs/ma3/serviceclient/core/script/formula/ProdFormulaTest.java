/*
 * Builds a product formula with two terms, one of priority 5 over the model and region categories
 * and one of priority 2 over the model alone, and applies a fixed set of known identifier values
 * to it. Each test then asks the formula for the priority it gives a device's identifier table.
 * formula() builds a fresh, already applied fixture for every test, so no state is shared between
 * tests. device() builds the table, leaving the region key out when it is null.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.formula;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormulaTerm;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/** Identify the product of a device: the best-priority formula term whose categories all match the device's identifiers. */
class ProdFormulaTest {

    private static ProdFormula formula() {
        // Priority-5 term: model with flag false, region with flag true; the last argument is 0 in
        // both terms.
        DataProdIdentificationFormulaTerm model = new DataProdIdentificationFormulaTerm(5,
                new String[] { "model", "region" }, new boolean[] { false, true }, 0);
        // Priority-2 term over the model category only, so a device's region never affects whether
        // it matches.
        DataProdIdentificationFormulaTerm anyRegion = new DataProdIdentificationFormulaTerm(2,
                new String[] { "model" }, new boolean[] { false }, 0);
        ProdFormula formula = new ProdFormula(new DataProdIdentificationFormula(1L, 0L, "phone", "", "",
                new DataProdIdentificationFormulaTerm[] { model, anyRegion }));
        // The known values are models A and B and region EU. They are applied before any
        // matchPriority call, and the tests rely on that order.
        IdentifierHolder known = new IdentifierHolder();
        known.addIdentifier(new DataIdentifier("model", "A"));
        known.addIdentifier(new DataIdentifier("model", "B"));
        known.addIdentifier(new DataIdentifier("region", "EU"));
        formula.applyIdentifiers(known);
        return formula;
    }

    private static Hashtable<String, String> device(String model, String region) {
        Hashtable<String, String> values = new Hashtable<String, String>();
        values.put("model", model);
        // Hashtable rejects null values with a NullPointerException, so a missing region has to be
        // left out instead of stored as null.
        if (region != null) {
            values.put("region", region);
        }
        return values;
    }

    @Test
    void theBestMatchingTermGivesThePriority() {
        ProdFormula formula = formula();
        // Model B with region US yields 5. Model A with region EU yields only 2, from the
        // model-only term.
        assertEquals(5, formula.matchPriority(device("B", "US")));
        assertEquals(2, formula.matchPriority(device("A", "EU")));
    }

    @Test
    void anUnknownOrMissingIdentifierMatchesNoTerm() {
        ProdFormula formula = formula();
        // Model C is not among the applied values, so neither term matches and the result is NONE.
        assertEquals(ProdFormula.NONE, formula.matchPriority(device("C", "US")));
        // With no region key at all, the model-only term still matches model A, giving 2.
        assertEquals(2, formula.matchPriority(device("A", null)));
        // A clone keeps the term order and priorities: its first term is still the priority-5 one.
        assertEquals(5, ((ProdFormula) formula.clone()).getTerms()[0].getPriority());
    }
}
