/*
 * Collects the identifiers for one product, given by type and id, and hands them out as array
 * snapshots to FormulaEntry.applyIdentifiers.
 */
package com.sonyericsson.cs.ma3.core.localdb.formulacache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

import java.util.ArrayList;
import java.util.List;

public class IdentificationContext {
    private final int prodType;
    private final long prodId;
    private final List<DataIdentifier> identifiers;
    /**
     * Defaults to false; FormulaTerm's constructor inverts it when ScriptDatabase.updateCounter is
     * nonzero.
     */
    public static boolean enabled;

    public IdentificationContext(int prodType, long prodId) {
        this.prodType = prodType;
        this.prodId = prodId;
        this.identifiers = new ArrayList<DataIdentifier>();
    }

    public int getProdType() {
        return this.prodType;
    }

    public long getProdId() {
        return this.prodId;
    }

    public DataIdentifier[] toIdentifierArray() {
        // A fresh array on each call, so later addIdentifier calls do not alter arrays already
        // handed out.
        return this.identifiers.toArray(new DataIdentifier[0]);
    }

    public void addIdentifier(DataIdentifier i) {
        this.identifiers.add(i);
    }
}
