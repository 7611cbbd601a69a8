/*
 * Server response holding an array of secure script-domain entries for identification, stored and
 * returned by reference without copying.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;

/**
 * Response for identification scripts
 *
 */

public class GetIdentificationScriptsResponse extends ServerResponse_ServiceClient {

    private static final long serialVersionUID = 1L;
    private DataScriptDomainSecure[] aIdentificationScriptDomainIds;

    public GetIdentificationScriptsResponse(DataScriptDomainSecure[] ids){
        aIdentificationScriptDomainIds = ids;
    }

    public DataScriptDomainSecure[] getIdentificationScriptIds(){
        return aIdentificationScriptDomainIds;
    }

}
