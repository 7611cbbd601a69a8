package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataMainScriptSearchCriteria;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;

/**
 * Fetches the list of main scripts the server holds for the client (for a device's identifiers, when given),
 * the first step of a script sync.
 */
public class ScriptListRequest extends PendingRequest {

    private final long systemId;

    private final long serviceId;

    private final DataIdentifier[] identifiers;

    private final DataMainScriptSearchCriteria criteria;

    private DataScriptListInfo[] scripts = null;

    public ScriptListRequest() {
        this(0L, 0L, null, null);
    }

    public ScriptListRequest(long systemId, long serviceId, DataIdentifier[] identifiers,
            DataMainScriptSearchCriteria criteria) {
        this.systemId = systemId;
        this.serviceId = serviceId;
        this.identifiers = identifiers;
        this.criteria = criteria;
    }

    @Override
    public ClientRequest createRequest() {
        return new GetMainScriptListRequest(systemId, serviceId, identifiers, criteria);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof GetMainScriptListResponse) {
            scripts = ((GetMainScriptListResponse) response).getMainScriptList();
            return null;
        }
        return handleUnexpectedResponse(response);
    }

    /**
     * @return the listed scripts, null before a list was read
     */
    public DataScriptListInfo[] getScriptListInfo() {
        return scripts;
    }

    /**
     * @return the script and domain of each listed script, null before a list was read
     */
    public DataScriptDomainId[] getDomains() {
        if (scripts == null) {
            return null;
        }
        DataScriptDomainId[] domains = new DataScriptDomainId[scripts.length];
        for (int i = 0; i < scripts.length; i++) {
            domains[i] = new DataScriptDomainId(scripts[i].aScriptId, scripts[i].aDomainId);
        }
        return domains;
    }
}
