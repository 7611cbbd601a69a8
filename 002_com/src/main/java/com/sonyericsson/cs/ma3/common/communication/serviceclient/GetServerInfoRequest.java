/*
 * Request carrying no data of its own; getProcedureName returns a fixed name, which here begins
 * with ADMIN_ rather than SERVICE_.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Class requesting information about the Server.
 */
@SuppressWarnings("PMD.EmptyNonPrivateMethod")
public class GetServerInfoRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    @Override
    public String getProcedureName() {

        return "ADMIN_GET_SERVER_INFO";
    }
}
