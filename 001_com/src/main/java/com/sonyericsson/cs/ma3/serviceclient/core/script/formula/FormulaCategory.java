/*
 * One test within a formula term. collectValues gathers the allowed values for its category from a
 * DataIdentifier array, and matches checks an identifier table against them, with the result
 * inverted when negated. collectValues must come first, since matches reads the values array that
 * the constructor and clone leave unset.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.formula;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

import java.util.ArrayList;
import java.util.Hashtable;

public class FormulaCategory

implements Cloneable {

    private boolean  negated;
    private String   category;
    private String[] values;


    public FormulaCategory( String category, boolean negated ) {

        this.negated = negated;
        this.category = category;
    }


    /**
     * Keeps the non-null values of entries whose category equals this one, in order; null data or
     * no match gives an empty array.
     */
    public void collectValues( DataIdentifier[] data ) {

        ArrayList collectedValues = new ArrayList();
        if ( data != null ) {
            for ( int j = 0; j < data.length; j++ ) {
                if ( data[j].aIdentifierCategory.equals( this.category ) ) {
                    if ( data[j].aIdentifierValue != null ) {
                        collectedValues.add( data[j].aIdentifierValue );
                    }
                }
            }
        }
        this.values = new String[collectedValues.size()];
        if ( this.values.length > 0 ) {
            this.values = (String[]) collectedValues
                    .toArray( this.values );
        }
    }


    public boolean matches( Hashtable<String, String> identifiers ) {
        String value = (String) identifiers.get( this.category );

        // A missing category fails whether or not the test is negated.
        if ( value == null ) {

            return false;

        }
        // With values {"A","B"} and identifier "C", a negated test gives true and a plain one
        // gives false.
        if ( this.negated ) {
            for ( int a = 0; a < this.values.length; a++ ) {
                if ( this.values[a].equals( value ) ) {
                    return false;
                }
            }
            return true;

        }

        for ( int i = 0; i < this.values.length; i++ ) {
            if ( this.values[i].equals( value ) ) {
                return true;
            }
        }

        return false;

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone() {
        return new FormulaCategory( this.category, this.negated );
    }
}
