package com.sonyericsson.cs.ma.tess.engine;

import com.sonyericsson.cs.logging.ErrorCode;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.ServiceRuntimeException;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.engine.injector.InjectionException;
import com.sonyericsson.cs.ma.tess.engine.internal.TessErrorCodes;
import com.sonyericsson.cs.ma.tess.engine.scanner.TessMethodInvocationException;
import com.velnenor.cs.ma.client.core.EmmaRuntimeException;

import groovy.lang.MissingMethodException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.script.ScriptException;

/**
 * Analyzes a Throwable that has occurred during the execution of a service.
 */
public class TessExceptionAnalyzer {
    
    private ErrorCode aErrorCode;
    private ServiceResultType aResultType;
    private String aTechnicalDetails;
    private Throwable aRelevantCause;
    private Integer aSpecificResultCode;
    private EnginePhase aPhase;

    /**
     * Analyzes the throwable and sets the phase and result type, 
     * among other things.
     * 
     * @param pCause The cause from the service/engine.
     */
    public void analyze(final Throwable pCause) {
        // This is reset because an instance can analyze several throwables, and only the
        // ServiceException path sets it again. Every branch below assigns phase, result type and
        // error code.
        aSpecificResultCode = null;
        // This is the default detail text. The injection, unexpected-error and invocation paths
        // replace it.
        aTechnicalDetails = toSimpleClassNameAndMessage(pCause);
        aRelevantCause = pCause;
        if (pCause instanceof InjectionException) {
            aPhase = EnginePhase.INJECTION;
            aResultType = ServiceResultType.SERVICE_CORRUPT;
            aErrorCode = TessErrorCodes.EC_D0_010;
            aTechnicalDetails = getInjectionErrorDetails((InjectionException) pCause);
        } else if (pCause instanceof TessMethodInvocationException) {
            aPhase = EnginePhase.EXECUTION;
            aResultType = ServiceResultType.SERVICE_FAILED;
            // The result type is set before the call so that analyzeInvocationException can
            // override it with the type carried by the service's own exception.
            analyzeMethodFailed((TessMethodInvocationException) pCause);
        } else if (pCause instanceof EmmaRuntimeException) {
            aPhase = EnginePhase.EXECUTION;
            aResultType = ServiceResultType.SERVICE_FAILED;
            aErrorCode = TessErrorCodes.EC_D0_012;
        } else if (pCause instanceof ScriptException) {
            aPhase = EnginePhase.COMPILATION;
            aResultType = ServiceResultType.SERVICE_CORRUPT;
            aErrorCode = TessErrorCodes.EC_D0_018;
        } else if (pCause instanceof ServiceRuntimeException || pCause instanceof ServiceException) {
            aPhase = EnginePhase.EXECUTION;
            aResultType = ServiceResultType.SERVICE_FAILED;
            // These defaults are refined by analyzeInvocationException in the same way as for a
            // failed method invocation.
            analyzeInvocationException(pCause);
            
        } else {
            aPhase = EnginePhase.EXECUTION;
            aResultType = ServiceResultType.SERVICE_FAILED;
            aErrorCode = TessErrorCodes.EC_D0_013;
            // The full toString is used here instead of the simple class name set above.
            aTechnicalDetails = "Unexpected error: " + pCause.toString();
        }

    }

    /**
     * Unwraps the reflective wrapper so the codes reflect what the service itself threw, then
     * appends where in the Groovy class it happened.
     */
    void analyzeMethodFailed(final TessMethodInvocationException pMethodInvokeException) {
        InvocationTargetException targetException = pMethodInvokeException.getInvocationException();
        Throwable cause = targetException.getTargetException();
        
        analyzeInvocationException(cause);
        String moreDetails = getTessLogicInfo(
                pMethodInvokeException.getMethod(), targetException);
        // This must follow analyzeInvocationException, which overwrites aTechnicalDetails;
        // reversed, the location text would be lost.
        aTechnicalDetails += " " + moreDetails;
        // The service's own exception is reported as the cause instead of the reflective wrapper.
        aRelevantCause = cause;
    }

    /**
     * May override the result type and phase set by the caller. A ServiceRuntimeException without
     * a result type keeps the caller's default.
     */
    void analyzeInvocationException(final Throwable pInvocationTargetEx) {
        if (pInvocationTargetEx instanceof ServiceException) {
            ServiceException svcEx = (ServiceException) pInvocationTargetEx;
            aResultType = svcEx.getResultType();
            aSpecificResultCode = svcEx.getResultCode();
            aErrorCode = TessErrorCodes.EC_D0_015;
        } else if (pInvocationTargetEx instanceof ServiceRuntimeException) {
            ServiceRuntimeException eex = (ServiceRuntimeException) pInvocationTargetEx;
            if (eex.getResultType() != null) {
                aResultType = eex.getResultType();
            }
            aErrorCode = TessErrorCodes.EC_D0_016;
        } else if (pInvocationTargetEx instanceof MissingMethodException) {
            aResultType = ServiceResultType.SERVICE_CORRUPT;
            aPhase = EnginePhase.COMPILATION;
            aErrorCode = TessErrorCodes.EC_D0_018;
        } else {
            aErrorCode = TessErrorCodes.EC_D0_017;
        }
        aTechnicalDetails = toSimpleClassNameAndMessage(pInvocationTargetEx);
    }

    /**
     * Example: "Failed to create service instance: boom when creating com.x.Svc". The "when
     * creating" part is left out if no class was recorded.
     */
    String getInjectionErrorDetails(final InjectionException pInjEx) {
        StringBuilder sb = new StringBuilder();
        sb.append("Failed to create service instance: ")
            .append(pInjEx.getMessage());
        Class<?> injClass = pInjEx.getInjectionClass();
        if (injClass != null) {
            sb.append(" when creating ").append(injClass.getName());
        }
        return sb.toString();
    }

    /**
     * Gets the error code to be reported.
     * 
     * @return The error code.
     */
    public ErrorCode getErrorCode() {
        return aErrorCode;
    }

    /**
     * Gets the phase of the service run when the error occurred.
     * 
     * @return the phase
     */
    public EnginePhase getPhase() {
        return aPhase;
    }

    /**
     * The technical details.
     * 
     * @return the technical details.
     */
    public String getTechnicalDetails() {
        return aTechnicalDetails;
    }

    /**
     * Gets the relevant cause. Usually the most relevant "cause".
     * 
     * @return the relevant cause
     */
    public Throwable getRelevantCause() {
        return aRelevantCause;
    }

    /**
     * Formats a string that describes where in the Groovy code 
     * the failure probably occurred. It gets the stacktrace entries of
     * the Groovy class and formats a string describing them. 
     * 
     * @param pMethod The method that was abrupted
     * @param pTargetEx The exception tells where the problem occured in Groovy land
     * @return A string describing the logical method where the exception was thrown. 
     */
    static String getTessLogicInfo(final Method pMethod, final InvocationTargetException pTargetEx) {
        StringBuilder sb = new StringBuilder();
        sb.append("Occurred at: ");
        // For an InvocationTargetException, getCause returns the exception thrown by the invoked
        // method.
        Throwable throwable = pTargetEx.getCause();
        if (throwable == null) {
            sb.append("<No stack tracse available> in ").append(pMethod);
            return sb.toString();
        }
        
        // Example result: "Occurred at: com.x.Svc.run line: 12 \ncom.x.Svc.helper line: 40". It
        // lists every frame of the declaring class, innermost first.
        String targetClassName = pMethod.getDeclaringClass().getName();
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        boolean isFound = false;
        for (StackTraceElement elem : stackTraceElements) {
            String className = elem.getClassName();
            // Only exact class-name matches count. Frames from other classes, including ones
            // generated with different names, are skipped.
            if (targetClassName.equals(className)) {
                if (isFound) {
                    sb.append(" \n");
                }
                isFound = true;
                sb.append(className).append(".").append(elem.getMethodName()).
                    append(" line: ").append(elem.getLineNumber());
            }
        }
        // If no frame matches, the invoked method is reported instead, so the text is never just
        // "Occurred at: ".
        if (!isFound) {
            sb.append("<Failed to parse stack trace> in ").append(pMethod);
        }
        
        return sb.toString();
    }

    /**
     * Gets the result type that is to be reported.
     * 
     * @return the result type
     */
    public ServiceResultType getResultType() {
        return aResultType;
    }

    /**
     * Gets the specific result code. Only available when a
     * {@link ServiceException} is the cause.
     * 
     * @return the specific result code or null.
     */
    public Integer getSpecificResultCode() {
        return aSpecificResultCode;
    }

    /**
     * @return true if there's a specific result code available.
     */
    public boolean isSepecifcResultCodeAvailable() {
        return aSpecificResultCode != null;
    }

    /**
     * The message may be null, which gives for example "NullPointerException: null".
     */
    static String toSimpleClassNameAndMessage(final Throwable pThrowable) {
        StringBuilder sb = new StringBuilder();
        
        String simpleName = pThrowable.getClass().getSimpleName();
        sb.append(simpleName);
        sb.append(": ").append(pThrowable.getMessage());
        return sb.toString();
    }
    
    
    @Override
    public String toString() {
        return "ResultType: " + aResultType + ", SpecificResultCode: " + aSpecificResultCode
            + ", ErrorCode: " + aErrorCode + ", Phase: " + aPhase 
            + ", Technical details: " + aTechnicalDetails;
    }
    
}
