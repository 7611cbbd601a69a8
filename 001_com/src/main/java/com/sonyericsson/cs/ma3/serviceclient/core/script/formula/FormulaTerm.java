/*
 * One term of a product formula: category tests joined by AND, plus a priority that ProdFormula
 * uses to rank matching terms. It is built from a DataProdIdentificationFormulaTerm, filled
 * through applyIdentifiers, then tested by matches.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.formula;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormulaTerm;

import java.util.Hashtable;

public class FormulaTerm

implements Cloneable {

    private int            priority;
    private FormulaCategory[] categories;

    private FormulaTerm() {
        //NOOP - just used in clone()
    }

    /**
     * aCategories and aNot are parallel arrays that pair category i with negation flag i, so aNot
     * needs at least as many entries.
     */
    public FormulaTerm( DataProdIdentificationFormulaTerm terms ) {
        this.priority = (int) terms.aPriority;
        this.categories = new FormulaCategory[terms.aCategories.length];
        for ( int i = 0; i < this.categories.length; ++i ) {
            this.categories[i] = new FormulaCategory(
                    terms.aCategories[i], terms.aNot[i] );
        }
    }


    public int getPriority() {
        return this.priority;
    }


    public void setPriority( int priority ) {
        this.priority = priority;
    }


    /**
     * Returns the internal array, so changes to it affect this term.
     */
    public FormulaCategory[] getCategories() {
        return this.categories;
    }


    public void setCategories( FormulaCategory[] categories ) {
        this.categories = categories;
    }


    public void applyIdentifiers( DataIdentifier[] identifiers ) {
        if ( this.categories != null ) {
            for ( int i = 0; i < this.categories.length; ++i ) {
                this.categories[i].collectValues( identifiers );
            }
        }
    }


    /**
     * Null or empty categories match any table; otherwise every category must pass, and the first
     * failure stops the check.
     */
    public boolean matches( Hashtable<String, String> values ) {
        if ( this.categories != null ) {
            for ( int i = 0; i < this.categories.length; ++i ) {
                if ( this.categories[i].matches( values ) == false ) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone() {

        FormulaTerm clone = new FormulaTerm();
        // Each category is cloned, which drops its collected values; categories must be non-null
        // here.
        clone.categories = new FormulaCategory[this.categories.length];
        for ( int i = 0 ;i < this.categories.length; ++i ) {
            clone.categories[i] = (FormulaCategory)this.categories[i].clone();
        }
        clone.priority = this.priority;
        return clone;
    }

}
