package com.sonyericsson.cs.ma3.errors;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Mechanism for identifying and reporting error conditions.
 * <br>Checks for connection errors and server response errors.
 */
public abstract class AbstractResponseHandler {

    private static LoggerInterface logger;

    private static final String[] stringTable;
    static {
        String[] strings = { "", "", "", "" };
        // Each string is XOR-decoded with a repeating five-value key.
        for (int n = 0; n < strings.length; n++) {
            char[] chars = strings[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 10;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
        stringTable = strings;
        logger = LoggingHandler.createLogger();
    }

    private int status;
    private String errorMessage;

    static public int errorCount = 0;

    /**
     * Creates an error response handler.
     */
    public AbstractResponseHandler() {
        status = 0;
    }

    /**
     * Each subclass of AbstractResponseHandler must implement a method which creates a request.
     * @return any request class which implements a ClientRequest interface.
     */
    public abstract ClientRequest createRequest();

    /**
     * Each sub class of AbstractResponseHandler must implement a method for extraction of error response from
     * Service Response.
     * @param sRsp the object where the error is extracted from.
     * @return the error message.
     */
    public abstract String extractError(ServerResponse sRsp);

    /**
     * Method for reporting error information about what happened during connection/command. Based on
     * status code report using CodedException.
     * @throws CodedException thrown for any exception found in the status code
     */
    public void checkStatus() throws CodedException {
        switch (status) {
        case 0:
            break;
        case -1:
            throw new ProtocolException(getErrorMessage(), getStatus());
        case -2:
            throw new TimeoutException(getErrorMessage(), getStatus());
        case -3:
            throw new ConnectionException(getErrorMessage(), getStatus());
        case -4:
            throw new AuthException(getErrorMessage(), getStatus());
        default:
            throw new UnknownErrorException(getErrorMessage(), getStatus());
        }
    }

    /**
     * Method for extraction of information of error/success from Service Response information.
     * <br>Extract any information using set and get methods from the service response object.
     * @param sRsp the object where the information is extracted from.
     * @return the message built from the resulting status.
     */
    public String handleResponse(final ServerResponse sRsp) {
        int counter = CodedException.counter;
        if (sRsp instanceof ErrorResponse) {
            logger.error(ErrorCodes.EC_C3_000, stringTable[3] + ((ErrorResponse)sRsp).getMessage() + stringTable[2]
                    + ((ErrorResponse)sRsp).getErrorCode());
            setErrorMessage(((ErrorResponse)sRsp).getMessage());
            setStatus(((ErrorResponse)sRsp).getErrorCode());
            if (counter != 0) {
                ++errorCount;
                logger.error(ErrorCodes.EC_C3_001, stringTable[0]);
                setErrorMessage(stringTable[1]);
                setStatus(-102);
            }
        } else {
            logger.error(ErrorCodes.EC_C3_001, stringTable[0]);
            setErrorMessage(stringTable[1]);
            setStatus(-102);
        }

        return buildMessage(getStatus());
    }

    /**
     * A getter method for a status.
     * @return status
     */
    public int getStatus() {
        return status;
    }

    /**
     * A getter method for the error message.
     * @return errorMessage
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * A setter method for the status.
     * @param status Status
     */
    protected void setStatus(final int status) {
        this.status = status;
    }

    /**
     * A setter method for the errorMessage.
     * @param errorMessage Error message
     */
    protected void setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Method for building information of error/success from status code.
     * @param s status code
     * @return the built message.
     */
    protected String buildMessage(final int s) {
        String retStr = new StringBuilder(String.valueOf("")).append("").toString();
        if (errorCount != 0) {
            ++CodedException.counter;
        }
        return retStr;
    }

}
