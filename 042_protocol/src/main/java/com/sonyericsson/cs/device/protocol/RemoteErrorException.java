/*
 * Pairs a communication failure's message with an integer error code, so callers can branch on
 * getErrorCode instead of parsing text; FileCreatingProtocol.putFile declares it for when a file
 * or directory of that name already exists.
 */
package com.sonyericsson.cs.device.protocol;

import com.sonyericsson.cs.generic.annotation.PublicApi;

@PublicApi
public class RemoteErrorException extends GenericCommunicationException {

    public static final int ERROR_UNSPECIFIED_ERROR = -1;
    
    public static final int ERROR_FILE_OR_DIR_NOT_FOUND = 0;
    
    public static final int USB_HIGH_SPEED_NOT_SUPPORTED_BY_TRANSCEIVER = 1005;
    public static final int ENABLE_USB_HIGH_SPEED_NOT_NEEDED = 1006;
    
    
    private static final long serialVersionUID = 8423439422595959135L;

    public static boolean flag;

    /**
     * Fixed at construction; any int is accepted, not only the constants declared here.
     */
    private final int errorCode;

    /**
     * A message-only failure gets ERROR_UNSPECIFIED_ERROR, -1, which differs from every other code
     * defined here (0, 1005, 1006).
     */
    public RemoteErrorException(String message) {
        this(message, ERROR_UNSPECIFIED_ERROR);
    }
    
    public RemoteErrorException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
