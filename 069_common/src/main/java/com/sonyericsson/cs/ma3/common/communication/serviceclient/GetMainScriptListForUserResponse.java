/*
 * Server response holding an array of main script list entries, stored and returned by reference
 * without copying.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;

/**
 * Response to GetMainScriptListForUserRequest
 *
 */

public class GetMainScriptListForUserResponse extends ServerResponse_ServiceClient {
    private static final long serialVersionUID = 1L;
    private DataScriptListInfo[] aMainScriptList;
    public GetMainScriptListForUserResponse(DataScriptListInfo[] mainscriptList) {
        aMainScriptList = mainscriptList;
    }

    public DataScriptListInfo[] getMainScriptList() {
        return aMainScriptList;
    }
}
