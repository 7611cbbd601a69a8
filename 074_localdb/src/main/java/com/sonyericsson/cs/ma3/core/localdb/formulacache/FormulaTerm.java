/*
 * One term of a formula: a priority plus categories that must all match. The constructor pairs
 * each category name with its negation flag, applyIdentifiers loads values into each category, and
 * matches tests them in order. Besides its own fields it reads and writes two statics shared with
 * the other classes. IdentificationContext.enabled is read at the start of each loop and inverted
 * by the constructor when ScriptDatabase.updateCounter is nonzero. That counter is raised by clone
 * while the flag is set.
 */
package com.sonyericsson.cs.ma3.core.localdb.formulacache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormulaTerm;
import com.sonyericsson.cs.ma3.core.localdb.ScriptDatabase;

import java.util.Hashtable;

public class FormulaTerm implements Cloneable {
    private int priority;
    private TermCategory[] categories;

    private FormulaTerm() {
        super();
    }

    public FormulaTerm(DataProdIdentificationFormulaTerm term) {
        boolean z;
        z = IdentificationContext.enabled;
        // Narrowed to int by the cast.
        this.priority = (int) term.aPriority;
        this.categories = new TermCategory[term.aCategories.length];
        // while the flag is set, the bound check of the first pass is skipped
        boolean check = !z;
        for (int i = 0; ; i++) {
            if (check && i >= this.categories.length) {
                break;
            }
            // aNot is read at the same index as aCategories, so it must be at least as long.
            this.categories[i] = new TermCategory(term.aCategories[i],
                                                  term.aNot[i]);
            check = true;
        }
        // Sets the flag to the opposite of the value read on entry, which changes how every later
        // loop in this package runs.
        if (ScriptDatabase.updateCounter != 0) {
            IdentificationContext.enabled = !z;
        }
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public TermCategory[] getCategories() {
        return this.categories;
    }

    public void setCategories(TermCategory[] categories) {
        this.categories = categories;
    }

    public void applyIdentifiers(DataIdentifier[] identifiers) {
        boolean z = IdentificationContext.enabled;
        if (this.categories != null) {
            boolean check = !z;
            for (int i = 0; ; i++) {
                if (check && i >= this.categories.length) {
                    return;
                }
                this.categories[i].loadValues(identifiers);
                check = true;
            }
        }
    }

    /**
     * Logical AND over the categories: returns false at the first category that fails, and a null
     * or empty category array matches any table.
     */
    public boolean matches(Hashtable<String, String> vals) {
        boolean z = IdentificationContext.enabled;
        if (this.categories != null) {
            boolean check = !z;
            for (int i = 0; ; i++) {
                if (check && i >= this.categories.length) {
                    return true;
                }
                if (!this.categories[i].matches(vals)) {
                    return false;
                }
                check = true;
            }
        } else {
            return true;
        }
    }

    @Override
    public Object clone() {
        boolean z = IdentificationContext.enabled;
        FormulaTerm result = new FormulaTerm();
        result.categories = new TermCategory[this.categories.length];
        if (z) {
            // Raised once per clone while the flag is set, before any category is copied.
            ScriptDatabase.updateCounter = ScriptDatabase.updateCounter + 1;
        }
        for (int i = 0; ; i++) {
            if (!z && i >= this.categories.length) {
                // Priority is copied only after all categories have been cloned.
                result.priority = this.priority;
                return result;
            }
            result.categories[i] = (TermCategory) this.categories[i].clone();
        }
    }
}
