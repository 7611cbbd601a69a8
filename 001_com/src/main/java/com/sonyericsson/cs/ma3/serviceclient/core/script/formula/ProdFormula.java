/*
 * A product identification formula held as a list of terms. applyIdentifiers fills each term with
 * identifier values, and matchPriority then scores an identifier table by the highest priority
 * among the terms that match it. Instances are cloned out of FormulaCache as templates. A clone
 * copies the structure but not the collected values, so applyIdentifiers must follow each clone.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.formula;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;

import java.util.Hashtable;

public class ProdFormula

implements Cloneable {
    public static final int NONE = -1;

    private FormulaTerm[] terms;
    
    private ProdFormula() {
        
        //NOOP - just used in clone()
    }


    public ProdFormula( DataProdIdentificationFormula formula ) {
        this.terms = new FormulaTerm[formula.aTerms.length];
        for ( int i = 0; i < this.terms.length; ++i ) {
            this.terms[i] = new FormulaTerm( formula.aTerms[i] );
        }
    }


    public FormulaTerm[] getTerms() {
        return this.terms;
    }


    public void setTerms( FormulaTerm[] terms ) {
        this.terms = terms;
    }


    public void applyIdentifiers( IdentifierHolder identifiers ) {
        if ( this.terms != null ) {
            for ( int i = 0; i < this.terms.length; ++i ) {
                this.terms[i].applyIdentifiers( identifiers.identifiers );
            }
        }
    }


    /**
     * Starts at -1, equal to NONE, and keeps the maximum priority of any matching term. For
     * example, if terms with priorities 3 and 7 both match the result is 7, if only 3 matches it
     * is 3, and if none match it is -1.
     */
    public int matchPriority( Hashtable<String, String> values ) {
        int priority = -1;
        if ( this.terms != null ) {
            for ( int i = 0; i < this.terms.length; ++i ) {
                if ( this.terms[i].matches( values ) ) {
                    priority = Math.max( priority, this.terms[i]
                            .getPriority() );
                }
            }
        }
        return priority;

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone() {

        ProdFormula clone = new ProdFormula();
        // terms must be non-null here.
        clone.terms = new FormulaTerm[this.terms.length];
        for ( int i = 0 ;i < this.terms.length; ++i ) {
            clone.terms[i] = (FormulaTerm)this.terms[i].clone();
        }
        return clone;
    }

}
