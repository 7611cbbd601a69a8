/*
 * NativeSecsSession ties one native integer handle from SECSNativeAPI to a SecsSession. stepOne or
 * stepOneWithKey fetch step-one data, executeStepThree sends the step-two bytes back, and release
 * frees the handle. Every public method is synchronized on the session, so calls on one session
 * run one at a time and see the released flag consistently. Native failures, including
 * UnsatisfiedLinkError and other Errors, are turned into SecsOperationException by the api's wrap
 * methods, logged with an error code and rethrown. Log and exception texts come from the message
 * table built at class load.
 */
package com.sonyericsson.cs.ma3.secs.internal.security;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.secs.SecsOperationException;
import com.sonyericsson.cs.ma3.secs.SecsSession;
import com.sonyericsson.cs.ma3.secs.internal.data.SecsData;
import com.sonyericsson.cs.ma3.secs.internal.utils.ErrorCodes;

/*
 * Links a native session handle to a Java session.
 */
class NativeSecsSession implements SecsSession {

    private static final Logger logger;
    private final int handle;
    /**
     * Once set, this is never cleared. After release, every step method throws
     * IllegalStateException before touching the native handle.
     */
    private boolean released = false;
    private final SECSNativeAPI api;

    private static final String[] messages;

    static {
        // The table holds 11 entries, one for each index from 0 to 10 that the methods below read.
        String[] temp = new String[11];
        temp[0] = decode("");
        temp[1] = decode("");
        temp[2] = decode("");
        temp[3] = decode("");
        temp[4] = decode("");
        temp[5] = decode("");
        temp[6] = decode("");
        temp[7] = decode("");
        temp[8] = decode("");
        temp[9] = decode("");
        temp[10] = decode("");
        messages = temp;
        logger = LoggerFactory.getLogger();
    }

    // Decodes an obfuscated string literal.
    private static String decode(String encoded) {
        char[] tempArray = encoded.toCharArray();
        for (int i = 0; i < tempArray.length; i++) {
            int key;
            // The five keys repeat every five characters, so characters 0, 5 and 10 are XORed with
            // the same key.
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 24;
                    break;
            }
            tempArray[i] ^= key;
        }
        return new String(tempArray).intern();
    }

    public NativeSecsSession(SECSNativeAPI api, int handle) {
        // The handle is stored without any check. Its validity is left to the native calls that
        // use it.
        logger.info(messages[4] + handle);
        this.handle = handle;
        this.api = api;
    }

    @Override
    public synchronized byte[] stepOne(String unitIdentifier) throws SecsOperationException {
        logger.debug(messages[3] + handle);
        checkNotReleased();
        // stepOne is stepOneWithKey with a fixed reference id taken from the message table.
        return fetchStepOneData(unitIdentifier, messages[2]);
    }

    @Override
    public synchronized byte[] stepOneWithKey(String unitIdentifier, String staticRefId) throws SecsOperationException {
        logger.debug(messages[5] + handle);
        checkNotReleased();
        return fetchStepOneData(unitIdentifier, staticRefId);
    }

    /**
     * Callers must already hold the session lock and have passed checkNotReleased. Only failures
     * fall through to the logging and throw after the try block.
     */
    private byte[] fetchStepOneData(String unitIdentifier, String staticRefId) throws SecsOperationException {
        SecsOperationException soex;
        try {
            SecsData secsData = api.SGNGetStepOneDataVer2(unitIdentifier, staticRefId, handle, SECSNativeAPI.dllLogger);
            logger.debug(messages[7]);
            return secsData.getSecsData();
        } catch (UnsatisfiedLinkError e) {
            soex = api.wrapLinkError(e);
        } catch (Error e) {
            soex = api.wrapError(e);
        } catch (Exception e) {
            soex = api.wrapException(e);
        }
        logger.error(ErrorCodes.EC_E0_00D, messages[6]);
        throw soex;
    }

    @Override
    public synchronized byte[] executeStepThree(byte[] stepTwoBytes) throws SecsOperationException {
        logger.debug(messages[1] + handle);
        checkNotReleased();
        SecsOperationException soex;
        try {
            // The step-two bytes and the session's handle are passed unchanged to the native
            // step-three call.
            SecsData secsData = api.SGNExecuteStepThree(stepTwoBytes, handle, SECSNativeAPI.dllLogger);
            return secsData.getSecsData();
        } catch (UnsatisfiedLinkError e) {
            soex = api.wrapLinkError(e);
        } catch (Error e) {
            soex = api.wrapError(e);
        } catch (Exception e) {
            soex = api.wrapException(e);
        }
        logger.error(ErrorCodes.EC_E0_00E, messages[0]);
        throw soex;
    }

    @Override
    public synchronized void release() {
        logger.debug(messages[10] + handle);
        try {
            // The flag is set before the native call, so the session counts as released even if
            // SGNReleaseHandle throws.
            released = true;
            api.SGNReleaseHandle(handle, SECSNativeAPI.dllLogger);
        } catch (Error | Exception e) {
            // Failures are only logged, so release never throws to its caller.
            logger.error(ErrorCodes.EC_E0_00F, messages[9], e);
        }
    }

    private void checkNotReleased() {
        if (released) {
            // IllegalStateException is unchecked, so it can escape methods that declare only
            // SecsOperationException.
            throw new IllegalStateException(messages[8]);
        }
    }
}
