package com.sonyericsson.cs.ma3.serviceclient.core.diagnostics;

import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.domain.processing.HardwareProcessingException;
import com.sonyericsson.cs.ma.fc.domain.processing.PermissionProcessingException;
import com.sonyericsson.cs.ma.fc.domain.processing.ProcessingException;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSession;

/**
 * Represents an {@link ServiceResult} and error code as well as error message in absence of result.
 */
class ServiceResultState {

    private static final LoggerInterface LOG = LoggingHandler.createLogger();

    private final DeviceSession session;
    private ServiceResult result;
    private Integer errorCode;
    private String message;
    private Throwable cause;

    /**
     * Creates instance that will use <code>session</code> to notify errors to.
     * 
     * @param session {@link DeviceSession}
     */
    ServiceResultState(final DeviceSession session) {
        this.session = session;
    }

    /**
     * Stores result and <code>errorCode</code> if no result has been stored before,
     * otherwise the result is only logged. A <code>null</code> result is only logged.
     * 
     * @param result {@link ServiceResult}.
     * @param errorCode
     */
    void setResult(final ServiceResult result, final int errorCode) {
        if (result == null) {
            LOG.info(MESSAGES[3]);
            return;
        }
        if (!hasResult()) {
            this.errorCode = errorCode;
            this.result = result;
            this.message = result.getMessage();
            this.cause = result.getCause();
        } else {
            LOG.debug(new StringBuilder(MESSAGES[1]).append(toString()).append(MESSAGES[2]).append(result).toString());
        }
    }
    
    /**
     * Stores result if no result has been stored before, together with an error code
     * derived from the result type.
     * 
     * @param result
     */
    void setResult(final ServiceResult result) {
        final int errorCode = toErrorCode(result.getType());
        setResult(result, errorCode);
    }

    /**
     * Stores error code, message and cause if no result has been stored before.
     * No result is stored.
     * 
     * @param errorCode
     * @param message
     * @param cause
     */
    void setError(final int errorCode, final String message, final Throwable cause) {
        if(!hasResult()) {
	        this.errorCode = errorCode;
	        this.message = message;
	        this.cause = cause;
        } else {
        	LOG.debug(new StringBuilder(MESSAGES[1]).append(toString()).append(MESSAGES[0]).append(errorCode).toString());
        }
    }

    /**
     * Returns true if and only if {@link #setResult(ServiceResult, int)}
     * or {@link #setError(int, String, Throwable)} has stored something.
     */
    boolean hasResult() {
        return result != null || errorCode != null;
    }

    /**
     * Registers the stored error code to the session and converts the result type
     * to an appropriate exception, which is thrown.
     * 
     * @throws ProcessingException if nothing was stored or the result type is a failure not listed below.
     * @throws PermissionProcessingException if the result type is "not applicable".
     * @throws HardwareProcessingException if the result type is "hardware corrupt".
     * @throws UserCanceledException if the result type is "user canceled".
     */
    void rethrow() throws ProcessingException, UserCanceledException, IllegalStateException {
        final ServiceResultType type;
        if (result != null) {
            session.setPriority(errorCode);
            type = result.getType();
        } else if (errorCode != null) {
            session.setErrorCode(errorCode);
            type = (session.getRetryCount() == 0) ? ServiceResultType.SUCCESSFUL : ServiceResultType.SERVICE_FAILED;
        } else {
            type = null;
        }

        final int retryCount = session.getRetryCount();
        final String msg;
        if (this.message != null) {
            msg = this.message;
        } else {
            msg = ServiceResultMessages.getMessage(retryCount, type);
        }
        
        if (type == null) {
            throw new ProcessingException(msg, cause);
        }
        switch (type) {
        case SUCCESSFUL:
            return;
        case NOT_APPLICABLE:
            throw new PermissionProcessingException(msg, cause);
        case USER_CANCELED:
            throw new UserCanceledException(msg);
        case HARDWARE_CORRUPT_TOO_MANY_BAD_BLOCKS:
        case HARDWARE_CORRUPT:
            throw new HardwareProcessingException(msg, cause);
        case DEVICE_TAMPERED:
        case NO_MEMCARD:
        case NO_ACTIVATION_DONGLE:
        case USER_NOT_ALLOWED_TO_USE_ACTIVATION_DONGLE:
        case SERVICE_CORRUPT:
        case BACKEND_COMMUNICATION_FAILED:
        case SERVICE_FAILED:
        default:
            throw new ProcessingException(msg, cause);
        }
    }

    /**
     * Returns provided <code>defaultMessage</code> if no message was set, otherwise previously
     * set message.
     * 
     * @param defaultMessage
     * @return a message.
     */
    String messageOrDefault(String defaultMessage) {
        String result = message != null ? message : defaultMessage;
        return result;
    }
    
    /**
     * Returns value of message field, possibly <code>null</code>.
     * @return a message or <code>null</code>.
     */
    String getMessage() {
        return messageOrDefault(null);
    }

    /**
     * Converts {@link ServiceResultType} to an error code.
     * 
     * @param type
     * @return an error code.
     */
    static int toErrorCode(final ServiceResultType type) {
        final int errorCode;
        switch (type) {
        case SUCCESSFUL:
            errorCode = 0;
            break;
        case USER_CANCELED:
            errorCode = 6;
            break;
        case NOT_APPLICABLE:
            errorCode = 11;
            break;
        case DEVICE_TAMPERED:
            errorCode = 10;
            break;
        case NO_MEMCARD:
            errorCode = 12;
            break;
        case NO_ACTIVATION_DONGLE:
            errorCode = -32;
            break;
        case USER_NOT_ALLOWED_TO_USE_ACTIVATION_DONGLE:
            errorCode = 13;
            break;
        case SERVICE_CORRUPT:
            errorCode = -37;
            break;
        case BACKEND_COMMUNICATION_FAILED:
            errorCode = -30;
            break;
        case HARDWARE_CORRUPT_TOO_MANY_BAD_BLOCKS:
            errorCode = -34;
            break;
        case HARDWARE_CORRUPT:
            errorCode = -33;
            break;
        case SERVICE_FAILED:
        default:
            errorCode = -9;
            break;
        }
        return errorCode;
    }

    /**
     * Returns a string that contains result type or error code, result message and cause of this instance.
     */
    @Override
    public String toString() {
        if (!hasResult()) {
            return MESSAGES[9];
        }
        
        final StringBuilder sb = new StringBuilder(MESSAGES[5]);
        if (result != null) {
        	sb.append(MESSAGES[8]).append(result.getType());
        } else if (errorCode != null) {
            sb.append(MESSAGES[7]).append(errorCode);
        }
        sb.append(MESSAGES[6]).append(message).append(MESSAGES[4]).append(cause);
        return sb.toString();
    }

    /**
     * Reverses the XOR encoding of a stored string.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            switch (index % 5) {
            case 0:
                mask = 46;
                break;
            case 1:
                mask = 9;
                break;
            case 2:
                mask = 36;
                break;
            case 3:
                mask = 41;
                break;
            default:
                mask = 116;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

	private static final String[] MESSAGES = new String[] {
	        decode(""),
	        decode(""),
	        decode(""),
	        decode(""),
	        decode(""),
	        decode(""),
	        decode(""),
	        decode(""),
	        decode(""),
	        decode("")};
}
