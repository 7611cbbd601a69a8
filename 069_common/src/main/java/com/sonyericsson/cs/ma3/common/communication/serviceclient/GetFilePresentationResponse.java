package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;

/**
 * Response for Get file presentation  request
 *
 */

public class GetFilePresentationResponse extends ServerResponse_ServiceClient {

    private static final long serialVersionUID = 1L;
    private DataFilePresentation[][] aFilePresentations;

    public GetFilePresentationResponse(DataFilePresentation[][] filePresentations) {
        aFilePresentations = filePresentations;
    }

    public DataFilePresentation[][] getFilePresentations() {
        return aFilePresentations;
    }

}
