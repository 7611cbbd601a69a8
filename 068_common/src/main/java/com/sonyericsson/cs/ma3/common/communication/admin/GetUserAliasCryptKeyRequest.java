/*
 * Parameterless client request asking for the key used to encrypt user aliases. It sets only the
 * inherited server context, whose resource path is the relative URI "AdminDbServlet", and reports
 * a fixed procedure name; the key itself comes back in the separate GetUserAliasCryptKeyResponse
 * type.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request for the user alias encryption key.
 *
 */
public class GetUserAliasCryptKeyRequest extends ClientRequest {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Constructor
     */
    public GetUserAliasCryptKeyRequest() {
        aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                // A new URI object is built on each call to getResourcePath rather than cached.
                try {
                    return new URI("AdminDbServlet");
                }
                catch(URISyntaxException e) {
                    return null;
                }
            }
        };
    }
    
    /**
     * @see ClientRequest
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_GET_USER_ALIAS_CRYPT_KEY";
    }

}
