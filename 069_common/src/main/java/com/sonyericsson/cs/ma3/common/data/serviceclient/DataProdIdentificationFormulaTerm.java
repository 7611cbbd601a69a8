package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A term of a product identification formula: identifier categories, each of them possibly negated.
 */
public class DataProdIdentificationFormulaTerm implements Serializable {

    private static final long serialVersionUID = 1L;
    public long aPriority;
    public String[] aCategories;
    public boolean[] aNot;
    public int aLastUpdated;

    public DataProdIdentificationFormulaTerm(long aPriority, String[] aCategories, boolean[] aNot, int aLastUpdated) {
        this.aPriority = aPriority;
        this.aCategories = aCategories;
        this.aNot = aNot;
        this.aLastUpdated = aLastUpdated;
    }
}
