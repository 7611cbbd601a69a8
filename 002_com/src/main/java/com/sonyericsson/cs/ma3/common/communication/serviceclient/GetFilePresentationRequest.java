package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;

/**
 * Carries an array of secure script-domain entries to the procedure named
 * SERVICE_GET_FILE_PRESENTATION. The array is kept by reference, not copied.
 */
public class GetFilePresentationRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private DataScriptDomainSecure[] aScripts;
  
    public GetFilePresentationRequest(DataScriptDomainSecure[] aScripts) {
      this.aScripts = aScripts;
    }

    @Override
    public String getProcedureName() {
      return "SERVICE_GET_FILE_PRESENTATION";
    }

    public DataScriptDomainSecure[] getScripts() {
        return this.aScripts;
    }
}
