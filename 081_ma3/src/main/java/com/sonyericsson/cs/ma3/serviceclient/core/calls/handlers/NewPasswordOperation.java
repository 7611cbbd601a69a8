/*
 * Submits a user name and a new password to the server and records what it answers. createRequest
 * sends the two strings given to the constructor. handleResponse, on a reply of the expected type,
 * writes a debug line and stores the user message code and the maximum number of attempts for the
 * getters. Any other reply is passed to the inherited handleErrorResponse and its text is
 * returned, leaving both values unchanged.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.NewPasswordRequest;
import com.sonyericsson.cs.ma3.common.communication.common.NewPasswordResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

public class NewPasswordOperation extends AbstractServiceHandler {

    private String userName;
    private String password;
    /**
     * 0 until a matching reply is handled.
     */
    private int maxAttempts;
    /**
     * Stored as the int code from the reply; 0 before a matching reply.
     */
    private int userMessage;

    private static LoggerInterface logger = LoggingHandler.createLogger();

    private static final String logMessage;

    // XOR-decode the stored log text
    static {
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 40;
                    break;
                case 3:
                    mask = 65;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        logMessage = new String(chars).intern();
    }

    public NewPasswordOperation(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    @Override
    public ClientRequest createRequest() {
        // The password is sent as the String given to the constructor.
        return new NewPasswordRequest(this.userName, this.password);
    }

    @Override
    public String handleResponse(ServerResponse serverResponse) {
        String errorMessage = null;

        if ((serverResponse instanceof NewPasswordResponse)) {
            logger.debug(logMessage);
            // Both values are read from one reply, so the getters describe the same response.
            this.userMessage = ((NewPasswordResponse) serverResponse).getUserMessage();
            this.maxAttempts = ((NewPasswordResponse) serverResponse).getMaxNumberOfAttempts();
        } else {
            errorMessage = super.handleErrorResponse(serverResponse);
        }

        return errorMessage;
    }

    public int getMaxNumberOfAttempts() {
        return this.maxAttempts;
    }

    public int getUserMessage() {
        return this.userMessage;
    }
}
