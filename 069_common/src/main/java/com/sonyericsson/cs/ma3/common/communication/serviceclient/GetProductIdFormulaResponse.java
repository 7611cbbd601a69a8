/*
 * Server response holding an array of product identification formulas, stored by reference and
 * returned without copying.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;

/**
 *
 * Response to GetProductIdFormula procedure
 *
 */
public class GetProductIdFormulaResponse extends ServerResponse_ServiceClient {

    private static final long serialVersionUID = 1L;
    private DataProdIdentificationFormula[] aFormulas;

    public GetProductIdFormulaResponse(DataProdIdentificationFormula[] formulas) {
        aFormulas = formulas;
    }

    public DataProdIdentificationFormula[] getFormulas() {
        return aFormulas;
    }

}
