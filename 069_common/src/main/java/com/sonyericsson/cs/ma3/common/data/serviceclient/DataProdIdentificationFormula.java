/*
 * Serializable formula record with id, last-updated time, name, a logical and a text form, and an
 * array of terms, all stored unchanged by the constructor.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A formula that tells a product from the identifiers of a device.
 */
public class DataProdIdentificationFormula implements Serializable {

    private static final long serialVersionUID = 1L;
    public long aId;
    public long aLastUpdated;
    public String aName;
    public String aLogicalFormula;
    public String aTextFormula;
    public DataProdIdentificationFormulaTerm[] aTerms;

    public DataProdIdentificationFormula(long aId, long aLastUpdated, String aName, String aLogicalFormula,
            String aTextFormula, DataProdIdentificationFormulaTerm[] aTerms) {
        this.aId = aId;
        this.aLastUpdated = aLastUpdated;
        this.aName = aName;
        this.aLogicalFormula = aLogicalFormula;
        this.aTextFormula = aTextFormula;
        // The terms array is kept by reference, so later changes to the caller's array show
        // through this object.
        this.aTerms = aTerms;
    }
}
