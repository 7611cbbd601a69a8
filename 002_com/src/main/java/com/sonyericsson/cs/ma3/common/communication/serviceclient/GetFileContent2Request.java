/*
 * Reuses every field of GetFileContentRequest and does not override getProcedureName, so it still
 * reports SERVICE_GET_FILE_CONTENT.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class GetFileContent2Request extends GetFileContentRequest {
    private static final long serialVersionUID = 1L;

    public GetFileContent2Request(long fileVersionId, long fileLastUpdated, long fileVersionLastUpdated, long securePass) {
        super(fileVersionId, fileLastUpdated, fileVersionLastUpdated, securePass);
    }
}
