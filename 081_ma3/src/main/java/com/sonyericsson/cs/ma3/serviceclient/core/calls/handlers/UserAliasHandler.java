/*
 * Looks up the account behind an alias. createRequest sends the alias, and parseResponse copies
 * the user name, password bytes, key bytes and result code out of a UserAliasResponse into fields
 * that the getters expose. Until such a response has been parsed, the getters return null or 0, so
 * they must be read after parseResponse.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserAliasRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserAliasResponse;

public class UserAliasHandler extends AbstractServiceHandler {

    private static final String DEBUG_MESSAGE = "".intern();

    private String alias;
    private String userName;
    private byte[] password;
    private byte[] key;
    private int result;
    private static LoggerInterface logger = LoggingHandler.createLogger();

    public UserAliasHandler(final String alias) {
        this.alias = alias;
    }

    @Override
    public ClientRequest createRequest() {
        return new UserAliasRequest(this.alias);
    }

    @Override
    public String parseResponse(final ServerResponse res) {
        if (res instanceof UserAliasResponse) {
            logger.debug(DEBUG_MESSAGE);
            // All four values are copied from the same response in one step. After a matching
            // parse they therefore always belong to one reply.
            this.userName = ((UserAliasResponse) res).getUserName();
            this.password = ((UserAliasResponse) res).getPassword();
            this.key = ((UserAliasResponse) res).getKey();
            this.result = ((UserAliasResponse) res).getResult();
            return null;
        }
        return handleErrorResponse(res);
    }

    public String getUserName() {
        return this.userName;
    }

    public byte[] getPassword() {
        return this.password;
    }

    public byte[] getKey() {
        return this.key;
    }

    public int getResult() {
        return this.result;
    }

}
