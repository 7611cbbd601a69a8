package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.localdb.FormulaStore;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A mechanism for updating product identification formulas in the database.
 */
class FormulaUpdater {

    void updateFormulas(DataProdIdentificationFormula[] formulas) throws SQLException {
        Set<Long> updatedFormulaSet = new HashSet<Long>(formulas.length);
        for (DataProdIdentificationFormula formula : formulas) {
            updatedFormulaSet.add(formula.aId);
        }
        // Remove all deleted formulas and keep a map of the remaining ones
        Map<Long, DataProdIdentificationFormula> localFormulas = new HashMap<Long, DataProdIdentificationFormula>();
        for (DataProdIdentificationFormula formula : FormulaStore.loadAll()) {
            Long formulaId = formula.aId;
            if (updatedFormulaSet.contains(formulaId)) {
                localFormulas.put(formulaId, formula);
            } else {
                // delete all formulas that have been removed
                FormulaStore.delete(formulaId.longValue());
            }
        }

        // Update the modified entries
        for (DataProdIdentificationFormula updatedFormula : formulas) {
            long id = updatedFormula.aId;
            DataProdIdentificationFormula localFormula = localFormulas.get(id);

            if (localFormula == null) {
                // Add the entirely new formula to the database
                FormulaStore.save(updatedFormula);
            } else {
                // Replace the existing formula if it has been modified
                if (localFormula.aLastUpdated != updatedFormula.aLastUpdated) {
                    FormulaStore.delete(id);
                    FormulaStore.save(updatedFormula);
                }
            }
        }
    }

}
