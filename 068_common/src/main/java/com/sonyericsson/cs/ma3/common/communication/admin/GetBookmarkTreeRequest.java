/*
 * Requests the bookmark tree under procedure name PROCEDURE_ADMIN_GET_BOOKMARK_TREE. It carries no
 * parameters, so the constructor only points the inherited context at the relative path
 * AdminDbServlet.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

public class GetBookmarkTreeRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    public GetBookmarkTreeRequest() {
        this.aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                try {
                    return new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }

    /**
     * Returns the same constant on every call; this string is the only thing that tells the
     * request apart from the other AdminDbServlet requests.
     */
    @Override
    public String getProcedureName() {
        return "PROCEDURE_ADMIN_GET_BOOKMARK_TREE";
    }
}
