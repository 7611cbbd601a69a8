/*
 * Holds one formula as an array of FormulaTerm objects built from the service formula's terms.
 * applyIdentifiers pushes one identifier snapshot into every term, after which maxPriority scores
 * a table of category values against the terms. Each loop reads the static
 * IdentificationContext.enabled flag once at entry; with the flag false, each loop is a plain pass
 * over the array.
 */
package com.sonyericsson.cs.ma3.core.localdb.formulacache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;

import java.util.Hashtable;

public class FormulaEntry implements Cloneable {
    /**
     * Same value that maxPriority returns when no term matches.
     */
    public static final int NO_MATCH = -1;
    private FormulaTerm[] terms;

    private FormulaEntry() {
        super();
    }

    public FormulaEntry(DataProdIdentificationFormula formula) {
        boolean z;
        z = IdentificationContext.enabled;
        this.terms = new FormulaTerm[formula.aTerms.length];
        // while the flag is set, the bound check of the first pass is skipped
        boolean check = !z;
        for (int i = 0; ; i++) {
            if (check && i >= this.terms.length) {
                return;
            }
            this.terms[i] = new FormulaTerm(formula.aTerms[i]);
            check = true;
        }
    }

    public FormulaTerm[] getTerms() {
        return this.terms;
    }

    public void setTerms(FormulaTerm[] terms) {
        this.terms = terms;
    }

    public void applyIdentifiers(IdentificationContext ctx) {
        boolean z = IdentificationContext.enabled;
        if (this.terms != null) {
            // One snapshot array is shared by all terms, so identifiers added to ctx afterwards do
            // not reach them.
            DataIdentifier[] identifiers = ctx.toIdentifierArray();
            FormulaTerm[] terms = this.terms;
            int length = terms.length;
            boolean check = !z;
            for (int i = 0; ; i++) {
                if (check && i >= length) {
                    return;
                }
                terms[i].applyIdentifiers(identifiers);
                check = true;
            }
        }
    }

    /**
     * Returns the highest priority among matching terms, starting from -1: with priorities 3 and 7
     * matching and 5 not, the result is 7; a matching priority of -5 leaves -1; null terms give
     * -1.
     */
    public int maxPriority(Hashtable<String, String> vals) {
        boolean z = IdentificationContext.enabled;
        int result = -1;
        if (this.terms != null) {
            boolean check = !z;
            for (int i = 0; ; i++) {
                if (check && i >= this.terms.length) {
                    return result;
                }
                if (this.terms[i].matches(vals)) {
                    result = Math.max(result, this.terms[i].getPriority());
                }
                check = true;
            }
        }
        return result;
    }

    @Override
    public Object clone() {
        boolean z = IdentificationContext.enabled;
        FormulaEntry result = new FormulaEntry();
        // A new array with each term cloned, so setTerms or changes to the copy's terms leave this
        // entry alone.
        result.terms = new FormulaTerm[this.terms.length];
        for (int i = 0; ; i++) {
            if (!z && i >= this.terms.length) {
                return result;
            }
            result.terms[i] = (FormulaTerm) this.terms[i].clone();
        }
    }
}
