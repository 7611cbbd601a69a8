/*
 * Request holding an array of script domain ids to check, an optional identifier array and a
 * response version; the two constructors differ only in whether identifiers are given.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;

/**
 * Requests the selected TESS services.
 */
public class SelectedTessServiceRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private DataScriptDomainId[] aServicesToCheck;

    private final int aResponseVersion;

    private DataIdentifier[] aIdentfiers;

    public SelectedTessServiceRequest(final DataScriptDomainId[] pServicesToCheck, final DataIdentifier[] pIdentifiers) {

        this.aServicesToCheck = pServicesToCheck;
        this.aIdentfiers = pIdentifiers;
        this.aResponseVersion = 1;
    }

    /**
     * This constructor sets the identifiers to null, so code reading getIdentfiers must handle
     * null when this form was used.
     */
    public SelectedTessServiceRequest(final DataScriptDomainId[] pServicesToCheck) {

        this.aServicesToCheck = pServicesToCheck;
        this.aIdentfiers = null;
        // Both constructors set this final field to 1, so getResponseVersion always returns 1.
        this.aResponseVersion = 1;
    }

    public DataIdentifier[] getIdentfiers() {

        return this.aIdentfiers;
    }

    public DataScriptDomainId[] getServicesToCheck() {

        return this.aServicesToCheck;
    }

    @Override
    public String getProcedureName() {

        return "SERVICE_SELECTED_TESS_SERVICE";
    }

    public int getResponseVersion() {

        return this.aResponseVersion;
    }
}
