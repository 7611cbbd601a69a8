/*
 * Fetches the product identification formulas from the server. createRequest sends a request with
 * no arguments, and handleResponse stores the formula array from a matching reply for getFormulas,
 * or returns the inherited error text for any other reply.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductIdFormulaRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductIdFormulaResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;

public class GetProductIdFormulaOperation extends AbstractServiceHandler {
    private DataProdIdentificationFormula[] formulas;

    @Override
    public ClientRequest createRequest() {
        return new GetProductIdFormulaRequest();
    }

    @Override
    public String handleResponse(ServerResponse serverResponse) {
        String errorMessage = null;

        if (serverResponse instanceof GetProductIdFormulaResponse) {
            // Replaces any array from an earlier reply.
            this.formulas = ((GetProductIdFormulaResponse) serverResponse).getFormulas();
        } else {
            errorMessage = super.handleErrorResponse(serverResponse);
        }

        return errorMessage;
    }

    public DataProdIdentificationFormula[] getFormulas() {
        // Null until a matching reply is handled; the array is returned without a copy.
        return this.formulas;
    }
}
