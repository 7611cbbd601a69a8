package com.sonyericsson.cs.ma3.client.dispatch;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.errors.ClientErrorException;
import com.sonyericsson.cs.ma3.client.errors.ConnectionException;
import com.sonyericsson.cs.ma3.client.errors.MissionException;
import com.sonyericsson.cs.ma3.client.errors.UnknownErrorException;
import com.sonyericsson.cs.ma3.client.facade.element.InstancePoolSurrogate;
import com.sonyericsson.cs.ma3.codes.ErrorCodes;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Handles a ServerResponse and creates a formatted message.
 */
public abstract class ResponseHandler {

    public static boolean debugMode;

    private static final String[] strings;

    // Strings are stored XOR-encoded and decoded once at class load
    static {
        String[] encoded = {"", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private static Logger logger = LoggerFactory.getLogger();

    private int errorCode = 0;

    /** Factory method for client request */
    public abstract ClientRequest createRequest();

    private String errorMessage;

    /** Converts a ServerResponse (e.g. an ErrorResponse) to a string */
    public abstract String toErrorText(ServerResponse response);

    /** Throws the exception matching the current error code */
    public void throwIfError() throws ClientErrorException {
        switch (getErrorCode2()) {
            case 0:
                break;
            case -4:
                throw new com.sonyericsson.cs.ma3.client.errors.RecordStoreException(getErrorMessage(), getErrorCode2());
            case -3:
                throw new ConnectionException(getErrorMessage(), getErrorCode2());
            case -2:
                throw new com.sonyericsson.cs.ma3.client.errors.IOFailureException(getErrorMessage(), getErrorCode2());
            case -1:
                throw new MissionException(getErrorMessage(), getErrorCode2());
            default:
                throw new UnknownErrorException(getErrorMessage(), getErrorCode2());
        }
    }

    /** Returns an optionally formatted message for a ServerResponse */
    public String handleResponse(ServerResponse response) {
        if (response instanceof ErrorResponse) {
            logger.log(ErrorCodes.EC_08_03A,
                    new StringBuilder(strings[1]).append(((ErrorResponse) response).getMessage())
                            .append(strings[0]).append(((ErrorResponse) response).getErrorCode())
                            .toString());
            setErrorMessage(((ErrorResponse) response).getMessage());
            setErrorCode(((ErrorResponse) response).getErrorCode());
            if (debugMode) {
                InstancePoolSurrogate.counter++;
                logger.log(ErrorCodes.EC_08_03B, strings[3]);
                setErrorMessage(strings[2]);
                setErrorCode(-102);
            }
        } else {
            logger.log(ErrorCodes.EC_08_03B, strings[3]);
            setErrorMessage(strings[2]);
            setErrorCode(-102);
        }
        return describeCode(getErrorCode2());
    }

    /** Returns an integer error code */
    public int getErrorCode2() {
        return errorCode;
    }

    /** Returns a string error message */
    public String getErrorMessage() {
        return errorMessage;
    }

    /** Sets the error code */
    protected void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Sets the error message */
    protected void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** Returns the (empty) message for the error code and toggles the debug flag once the counter is set */
    protected String describeCode(int errorCode) {
        String message = "";
        if (InstancePoolSurrogate.counter != 0) {
            debugMode = (!debugMode);
        }

        return new StringBuilder("").append(message).toString();
    }
}
