/*
 * Wraps one native session handle from SECSNativeAPI and exposes the session steps on it. Every
 * public method is synchronized on the instance, so the handle serves one thread at a time and the
 * terminated flag is read and written under the same lock. Both seed calls share one native call
 * and differ only in the certificate argument. Native failures are turned into
 * SECSServiceException by the API's handler methods, logged and thrown, and after close the step
 * methods throw IllegalStateException.
 */
package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;

class SecsSessionImpl implements SecsSession
{
    private final SECSNativeAPI aSecsApi;
    /**
     * Passed to every native call and never changed after construction.
     */
    private final int aHandle;
    private static final Logger2 aLogger = Log.getDefaultLogger();
    /**
     * Set by close and checked before each step; it is only read or written inside synchronized
     * methods.
     */
    private boolean aIsTerminated;

    public SecsSessionImpl( SECSNativeAPI aSecsApi, int aHandle )
    {
        aIsTerminated = false;
        aLogger.logVerbose( sessionStrings[6] + aHandle );
        this.aHandle = aHandle;
        this.aSecsApi = aSecsApi;
    }

    /** {@inheritDoc} */
    public synchronized byte[] getPart22RandomSeed( String anOperatorId ) throws SECSServiceException
    {
        aLogger.logDebug( sessionStrings[2] + aHandle );
        checkPreConditions();
        // The variant without a certificate passes a fixed table string in the certificate's
        // place.
        return getPart22Part96RandomSeed( anOperatorId, sessionStrings[3] );
    }

    /** {@inheritDoc} */
    public synchronized byte[] getPart96RandomSeed( String anOperatorId, String aCertificate )
            throws SECSServiceException
    {
        aLogger.logDebug( sessionStrings[7] + aHandle );
        checkPreConditions();
        return getPart22Part96RandomSeed( anOperatorId, aCertificate );
    }

    private byte[] getPart22Part96RandomSeed( final String anOperatorId, final String aCertificate )
            throws SECSServiceException
    {
        // Each catch stores the translated exception, so the failure log and throw below run once
        // on every failure path.
        SECSServiceException exception;
        try
        {
            final byte[] randomSeedXML = aSecsApi.SGNGetStepOneDataVer2( anOperatorId, aCertificate, aHandle,
                    SECSNativeAPI.aSECSDllLogger);
            aLogger.logError( sessionStrings[9] );
            return randomSeedXML;
        }
        catch ( final UnsatisfiedLinkError e )
        {
            // This catch must come before the Error catch, since UnsatisfiedLinkError is a
            // subclass of Error and Java rejects the reverse order as unreachable.
            exception = aSecsApi.handleUnsatisfiedLinkError( e );
        }
        catch ( final Error e )
        {
            exception = aSecsApi.handleError( e );
        }
        catch ( final Exception e )
        {
            // Catches checked and unchecked exceptions from the native call alike.
            exception = aSecsApi.handleException( e );
        }
        aLogger.logVerbose( IdConstants.SECS_GET_RANDOM_SEED_FAILED, sessionStrings[8] );
        throw exception;
    }

    /** {@inheritDoc} */
    public synchronized byte[] respondToPart22Part96Challenge( byte[] anXmlChallenge ) throws SECSServiceException
    {
        aLogger.logDebug( sessionStrings[5] + aHandle );
        checkPreConditions();
        SECSServiceException exception;
        try
        {
            // Uses the same error translation as the seed helper, with its own failure log id.
            return aSecsApi.SGNExecuteStepThree( anXmlChallenge, aHandle, SECSNativeAPI.aSECSDllLogger);
        }
        catch ( final UnsatisfiedLinkError e )
        {
            exception = aSecsApi.handleUnsatisfiedLinkError( e );
        }
        catch ( final Error e )
        {
            exception = aSecsApi.handleError( e );
        }
        catch ( final Exception e )
        {
            exception = aSecsApi.handleException( e );
        }
        aLogger.logVerbose( IdConstants.SECS_RESPOND_TO_CHALLENGE_FAILED, sessionStrings[4] );
        throw exception;
    }

    /** {@inheritDoc} */
    public synchronized void close()
    {
        aLogger.logDebug( sessionStrings[0] + aHandle );
        try
        {
            // Set before the release call, so the session counts as closed even if the release
            // fails.
            aIsTerminated = true;
            aSecsApi.SGNReleaseHandle(aHandle, SECSNativeAPI.aSECSDllLogger);
        }
        catch ( final UnsatisfiedLinkError e )
        {
            // Release failures are only logged, so close never throws. It does not check the flag,
            // so every call reaches SGNReleaseHandle.
            aLogger.logVerbose( IdConstants.SECS_RELEASE_HANDLE_FAILED, sessionStrings[1], e );
        }
        catch ( final Error e )
        {
            aLogger.logVerbose( IdConstants.SECS_RELEASE_HANDLE_FAILED, sessionStrings[1], e );
        }
        catch ( final Exception e )
        {
            aLogger.logVerbose( IdConstants.SECS_RELEASE_HANDLE_FAILED, sessionStrings[1], e );
        }
    }

    private void checkPreConditions()
    {
        // IllegalStateException is unchecked, so it reaches callers without being declared.
        if ( aIsTerminated )
        {
            throw new IllegalStateException( sessionStrings[10] );
        }
    }

    private static final String[] sessionStrings = new String[11];

    static {
        // Fills all 11 slots in order, from stage -1 for slot 0 through stage 9 for slot 10, using
        // the same five-key XOR pass as the other tables.
        int stage = -1;
        String encoded = "";
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 104;
                        break;
                    case 1:
                        key = 109;
                        break;
                    case 2:
                        key = 78;
                        break;
                    case 3:
                        key = 45;
                        break;
                    default:
                        key = 5;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            String decoded = new String(chars).intern();
            switch (stage) {
                case 0:
                    sessionStrings[1] = decoded;
                    encoded = "";
                    stage = 1;
                    break;
                case 1:
                    sessionStrings[2] = decoded;
                    encoded = "";
                    stage = 2;
                    break;
                case 2:
                    sessionStrings[3] = decoded;
                    encoded = "";
                    stage = 3;
                    break;
                case 3:
                    sessionStrings[4] = decoded;
                    encoded = "";
                    stage = 4;
                    break;
                case 4:
                    sessionStrings[5] = decoded;
                    encoded = "";
                    stage = 5;
                    break;
                case 5:
                    sessionStrings[6] = decoded;
                    encoded = "";
                    stage = 6;
                    break;
                case 6:
                    sessionStrings[7] = decoded;
                    encoded = "";
                    stage = 7;
                    break;
                case 7:
                    sessionStrings[8] = decoded;
                    encoded = "";
                    stage = 8;
                    break;
                case 8:
                    sessionStrings[9] = decoded;
                    encoded = "";
                    stage = 9;
                    break;
                case 9:
                    sessionStrings[10] = decoded;
                    break decode;
                default:
                    sessionStrings[0] = decoded;
                    encoded = "";
                    stage = 0;
                    break;
            }
        }
    }
}
