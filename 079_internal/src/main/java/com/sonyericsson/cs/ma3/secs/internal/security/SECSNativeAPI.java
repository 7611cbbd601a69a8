package com.sonyericsson.cs.ma3.secs.internal.security;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.secs.SecsException;
import com.sonyericsson.cs.ma3.secs.SecsOperationException;
import com.sonyericsson.cs.ma3.secs.SecsResult;
import com.sonyericsson.cs.ma3.secs.SecsSession;
import com.sonyericsson.cs.ma3.secs.internal.data.SecsData;

/**
 * The native SECS library (JNI): opens sessions on a native handle and runs the steps of the security exchange.
 * One instance per process. When the library is not bound, each call fails with a {@link SecsOperationException}.
 */
public class SECSNativeAPI implements SecsResult {

    private static final Logger logger = LoggerFactory.getLogger();

    static SECSDllLogger dllLogger = new SECSDllLogger();

    private static SECSNativeAPI instance;

    private final LogContext context;

    protected SECSNativeAPI(LogContext context) {
        this.context = context;
    }

    /**
     * @param context log context of the caller, may be null
     * @return the API
     */
    public static synchronized SECSNativeAPI getInstance(LogContext context) {
        if (instance == null) {
            instance = new SECSNativeAPI(context);
        }
        return instance;
    }

    protected native int SGNGetHandle(SECSDllLogger logger);

    protected native SecsData SGNGetStepOneDataVer2(String unitIdentifier, String staticRefId, int handle,
            SECSDllLogger logger);

    protected native SecsData SGNExecuteStepThree(byte[] stepTwoBytes, int handle, SECSDllLogger logger);

    protected native void SGNReleaseHandle(int handle, SECSDllLogger logger);

    @Override
    public SecsSession createSession() throws SecsException {
        try {
            return new NativeSecsSession(this, SGNGetHandle(dllLogger));
        } catch (UnsatisfiedLinkError e) {
            throw wrapLinkError(e);
        } catch (Error e) {
            throw wrapError(e);
        } catch (Exception e) {
            throw wrapException(e);
        }
    }

    SecsOperationException wrapLinkError(UnsatisfiedLinkError e) {
        logger.debug(String.valueOf(e), context);
        return new SecsOperationException(e.getMessage(), e);
    }

    SecsOperationException wrapError(Error e) {
        logger.debug(String.valueOf(e), context);
        return new SecsOperationException(e.getMessage(), e);
    }

    SecsOperationException wrapException(Exception e) {
        logger.debug(String.valueOf(e), context);
        return new SecsOperationException(e.getMessage(), e);
    }

    /**
     * Receives the log lines of the native library.
     */
    public static class SECSDllLogger {

        public void debug(String message) {
            logger.debug(message);
        }

        public void info(String message) {
            logger.info(message);
        }

        public void warn(String message) {
            logger.warn(message);
        }

        public void error(String message) {
            logger.error(message);
        }
    }
}
