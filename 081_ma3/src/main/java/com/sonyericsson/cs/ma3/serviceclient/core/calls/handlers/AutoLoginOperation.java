/*
 * Asks the server for automatic-login data for one user name and stores the account details
 * returned. The constructor keeps the user name, createRequest sends it, and handleResponse
 * replaces it with the name in the reply and also stores the password, key and result code.
 * Replies of any other type are passed to the inherited handleErrorResponse, whose text is
 * returned. A null return signals that the reply fields were stored.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AutoLoginRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AutoLoginResponse;
import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;

public class AutoLoginOperation extends AbstractServiceHandler {

    /**
     * Set only from a matching reply; null until then.
     */
    private byte[] password;
    private String userName;
    private int result;
    /**
     * Taken from the reply together with the password; null until a matching reply arrives.
     */
    private ByteArrayKey key;

    private static LoggerInterface logger = LoggingHandler.createLogger();

    private static final String logMessage;

    // XOR-decode the stored log text
    static {
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 86;
                    break;
                default:
                    mask = 61;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        logMessage = new String(chars).intern();
    }

    public AutoLoginOperation(String userName) {
        this.userName = userName;
    }

    @Override
    public ClientRequest createRequest() {
        // Only the user name is sent; the other fields are filled in by the reply.
        return new AutoLoginRequest(this.userName);
    }

    @Override
    public String handleResponse(ServerResponse serverResponse) {
        String errorMessage = null;
        if (serverResponse instanceof AutoLoginResponse) {
            // The debug line is written before the reply fields are read, so it appears even if a
            // getter on the reply throws.
            logger.debug(logMessage);
            // Overwrites the name given to the constructor with the server's value.
            this.userName = ((AutoLoginResponse) serverResponse).getUserName();
            this.password = ((AutoLoginResponse) serverResponse).getPassword();
            this.key = ((AutoLoginResponse) serverResponse).getKey();
            this.result = ((AutoLoginResponse) serverResponse).getResult();
        } else {
            // Fields stay as they were; the error text is the return value.
            errorMessage = handleErrorResponse(serverResponse);
        }

        return errorMessage;
    }

}
