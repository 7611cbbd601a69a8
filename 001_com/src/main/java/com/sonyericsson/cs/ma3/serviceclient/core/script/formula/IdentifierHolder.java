/*
 * Holds a growing DataIdentifier array, plus an id and a timestamp; ProdFormula.applyIdentifiers
 * passes the array down to every category.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.formula;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

public class IdentifierHolder {

    public DataIdentifier[] identifiers;

    public int     id;
    public long    timestamp;


    public void addIdentifier( DataIdentifier identifier ) {
        // The array is null until the first add, which makes a one-element array.
        if ( this.identifiers == null ) {
            this.identifiers = new DataIdentifier[1];
            this.identifiers[this.identifiers.length - 1] = identifier;
            return;
        }
        // Each later add copies the whole array, so n adds copy about n²/2 elements.
        DataIdentifier[] current = new DataIdentifier[this.identifiers.length + 1];
        System.arraycopy( this.identifiers, 0, current, 0,
                          this.identifiers.length );
        this.identifiers = current;
        this.identifiers[this.identifiers.length - 1] = identifier;
    }
}
