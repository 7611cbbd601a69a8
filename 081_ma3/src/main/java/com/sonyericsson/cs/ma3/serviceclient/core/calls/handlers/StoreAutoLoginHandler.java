/*
 * Asks the service to store auto-login data for a session. The session id, authentication bytes
 * and key passed to the constructor go into a StoreAutoLoginRequest. When a StoreAutoLoginResponse
 * comes back, parseResponse logs a debug line and keeps its result code, which getResult returns
 * afterwards.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.StoreAutoLoginRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.StoreAutoLoginResponse;
import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;

public class StoreAutoLoginHandler extends AbstractServiceHandler {

    private static final String DEBUG_MESSAGE = "".intern();

    private long sessionId;
    private byte[] authData;
    private ByteArrayKey key;
    /**
     * Holds 0 until a StoreAutoLoginResponse is parsed, so 0 is also what getResult gives if no
     * matching response was ever parsed.
     */
    private int result;
    private static LoggerInterface logger = LoggingHandler.createLogger();

    public StoreAutoLoginHandler(final long sessionId, final byte[] authData, final ByteArrayKey key) {
        this.sessionId = sessionId;
        this.authData = authData;
        this.key = key;
    }

    @Override
    public ClientRequest createRequest() {
        return new StoreAutoLoginRequest(this.sessionId, this.authData, this.key);
    }

    @Override
    public String parseResponse(final ServerResponse res) {
        if (res instanceof StoreAutoLoginResponse) {
            logger.debug(DEBUG_MESSAGE);
            this.result = ((StoreAutoLoginResponse) res).getResult();
            return null;
        }
        // The matching response returns null above. Any other type returns whatever
        // handleErrorResponse gives.
        return handleErrorResponse(res);
    }

    public int getResult() {
        return this.result;
    }

}
