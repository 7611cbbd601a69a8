/*
 * Server response holding one icon data object, stored and returned by reference.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;

public class GetIconResponse extends ServerResponse_ServiceClient {

    private static final long serialVersionUID = 1L;
    private DataIcon aDataIcon;

    public GetIconResponse(DataIcon iconData) {
        aDataIcon = iconData;
    }

    public DataIcon getIconData() {
        return aDataIcon;
    }
}
