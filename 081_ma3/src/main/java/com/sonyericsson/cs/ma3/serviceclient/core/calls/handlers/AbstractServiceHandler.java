/*
 * Turns a failed server reply into a user-facing error text for the handlers that extend this
 * class. handleErrorResponse copies the error text and code onto the inherited CallHandler state,
 * or replaces them with the fixed code -102. getErrorMessage then maps the resulting code to a
 * CoreMessages text. The shared static errorRetryCount decides whether a real ErrorResponse keeps
 * its own code. The message table is restored once, when the class loads, through decode.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.core.calls.CallHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

/**
 * Handles default responses
 * 
 */
public abstract class AbstractServiceHandler extends CallHandler {

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Restored once at class initialisation: entries 3 and 0 wrap the logged server message and
     * code, 1 is logged and 2 becomes the error text in the -102 case, and 4 joins a base text to
     * the user advice.
     */
    private static final String[] MESSAGES = { decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * When not 0, an error response is also reported as an illegal server response.
     */
    public static int errorRetryCount = 0;

    
    /**
     * {@inheritDoc}
     */
    @Override
    public String handleErrorResponse(ServerResponse response) {

        // The server's text and code are stored on the handler before mapping, so later calls to
        // getErrorText and getErrorCode return them.
        if (response instanceof ErrorResponse) {
            logger.error(ErrorCodes.EC_A3_012, MESSAGES[3] + ((ErrorResponse)response).getMessage()
                    + MESSAGES[0] + ((ErrorResponse)response).getErrorCode());

            setErrorText(((ErrorResponse)response).getMessage());
            setErrorCode(((ErrorResponse)response).getErrorCode());
            // errorRetryCount is one public static value shared by every handler. Any nonzero
            // value, including a negative one, replaces the server's code with -102, although the
            // server's message and code have already been logged above.
            if (errorRetryCount != 0) {
                logger.error(ErrorCodes.EC_A3_01A, MESSAGES[1]);
                setErrorText(MESSAGES[2]);
                setErrorCode(-102);
            }
        } else {
            // Every other reply type is treated the same way, including null, because instanceof
            // is false for null.
            logger.error(ErrorCodes.EC_A3_01A, MESSAGES[1]);
            setErrorText(MESSAGES[2]);
            setErrorCode(-102);
        }

        // The code is read back from the handler state, so the -102 override wins. For example,
        // -102 matches no case and falls to default, which gives ERROR_GENERAL with the advice
        // appended.
        return getErrorMessage(getErrorCode(), getErrorText());
    }

    /**
     * Generate error message from error code.
     * 
     * @param errorCode
     *            from database.
     * @param message
     *            from database.
     * @return error message.
     */
    protected String getErrorMessage(int errorCode, String message) {
        String errorMessage;
        // Most codes map straight to a fixed text. Only -4 and unmatched codes go through
        // buildErrorMessage and get the advice and log-file lines added.
        switch (errorCode) {
        case -8:
            errorMessage = CoreMessages.DATABASE_ERROR_OBJECT_LOCKED_BY_OTHER;
            break;
        case -7:
            errorMessage = CoreMessages.DATABASE_ERROR_OBJECT_NOT_LOCKED;
            break;
        case -6:
            errorMessage = CoreMessages.DATABASE_ERROR_OBJECT_LOCKED;
            break;
        case -5:
            errorMessage = CoreMessages.DATABASE_ERROR_UPDATED_RECORD;
            break;
        case -4:
            errorMessage = buildErrorMessage(CoreMessages.DATABASE_ERROR_GENERAL);
            break;
        case -3:
            errorMessage = CoreMessages.DATABASE_ERROR_NO_OBJECT;
            break;
        case -2:
        // -2 and -110 share the access-denied text.
        case -110:
            errorMessage = CoreMessages.DATABASE_ERROR_ACCESS_DENIED;
            break;
        case -1:
            errorMessage = CoreMessages.DATABASE_ERROR_OBJECT_NOT_UNIQUE;
            break;
        case -111:
            // -111 is the only case that returns the caller's message as it is, instead of a fixed
            // text.
            errorMessage = message;
            break;
        case -9:
            errorMessage = CoreMessages.DATABASE_ERROR_PASSWORD_USED;
            break;
        case -113:
            errorMessage = CoreMessages.ServerCall_ServerError;
            break;
        default:
            errorMessage = buildErrorMessage(CoreMessages.ERROR_GENERAL);
            break;
        }
        return errorMessage;
    }

    /**
     * Private help function, populates an error message string.
     * 
     * @param errorString
     *            error string to print to
     * @return error message string
     */
    private String buildErrorMessage(String errorString) {

        // Example: for ERROR_GENERAL the result is that text, then MESSAGES[4], the advice, a
        // newline and the log-file hint.
        String errorMessage = errorString;
        errorMessage += MESSAGES[4] + CoreMessages.ERROR_USER_ADVICE;

        errorMessage += "\n" + CoreMessages.ERROR_SEE_LOGFILE;

        return errorMessage;
    }

    /**
     * Restores an encoded string.
     * 
     * @param encoded
     *            the encoded string
     * @return the restored string
     */
    private static String decode(String encoded) {
        // Each character is XORed with a mask chosen by its index mod 5. For example, index 7
        // gives 7 % 5 = 2, so mask 83. XOR undoes itself, so the same masks restore the text.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 54;
                break;
            case 1:
                mask = 66;
                break;
            case 2:
                mask = 83;
                break;
            case 3:
                mask = 81;
                break;
            default:
                mask = 17;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interned so that equal restored texts share one instance.
        return new String(chars).intern();
    }
}
