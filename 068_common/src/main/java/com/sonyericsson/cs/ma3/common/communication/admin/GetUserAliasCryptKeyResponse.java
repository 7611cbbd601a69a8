package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;

/**
 * Response from server, containing encryption key to use for creation of user alias.
 */
public class GetUserAliasCryptKeyResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Crypt key
     */
    private ByteArrayKey aKey;

    /**
     * GetUserAliasCryptKeyResponse constructor.
     *
     * @param aKey           key to use for alias encryption.
     */
    public GetUserAliasCryptKeyResponse(ByteArrayKey aKey) {
        // The key object is kept as given and handed out unchanged by getKey, so all holders share
        // one instance.
        this.aKey = aKey;
    }
    
    /**
     * @return the crypt key.
     */
    public ByteArrayKey getKey() {
        return aKey;
    }
}
