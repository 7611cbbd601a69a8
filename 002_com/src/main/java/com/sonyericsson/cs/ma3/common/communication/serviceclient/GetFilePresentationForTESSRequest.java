package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;

/**
 * Carries an array of secure script-domain entries to the procedure named
 * SERVICE_GET_FILE_PRESENTATION_FOR_TESS. The array is stored and returned as given.
 */
public class GetFilePresentationForTESSRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private DataScriptDomainSecure[] aServices;
    
    public GetFilePresentationForTESSRequest(DataScriptDomainSecure[] aServices) {
        this.aServices = aServices;
    }
    
    public DataScriptDomainSecure[] getServices() {
        return this.aServices;
    }

    @Override
    public String getProcedureName() {
        return "SERVICE_GET_FILE_PRESENTATION_FOR_TESS";
    }
}
