/*
 * Runs a backend synchronization and lets other threads wait for it. execute checks connectivity,
 * marks a sync as running through beginSync and hands the work to a SyncThread; endSync clears the
 * mark and wakes every thread blocked in waitForSync. A SessionException stored through
 * setLastError is rethrown by waitForSync and isSyncing. fetchScripts and fetchProducts are the
 * two request stages, and each sends a PendingRequest through processRequest and turns a returned
 * error code into a SessionException. The syncing flag and the last error are static, so all
 * instances share one sync state guarded by the class lock.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma.servicehandler.ProductSynchListRequest;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.RequestProcessor;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServerRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException3;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;
import com.sonyericsson.cs.ma.servicehandler.MainScriptListRequest;
import com.sonyericsson.cs.ma.servicehandler.ScriptSynchTask;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.SessionException;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

import java.util.ArrayList;

public class SyncClient implements RequestHandler, RequestProcessor {

    private static Logger2 logger = Log.getDefaultLogger();

    /**
     * Used by index: 5 is logged on execute, 4 is shown to the listener, 1 and 0 are logged before
     * and after waiting, 2 is logged by endSync, and 3 is the SessionException message.
     */
    private static final String[] strings = {
            decode( "" ), // [0]
            decode( "" ), // [1]
            decode( "" ), // [2]
            decode( "" ), // [3]
            decode( "" ), // [4]
            decode( "" ), // [5]
    };

    // Strings are stored XOR-encoded.
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    /**
     * Guarded by the SyncClient class lock; every method that reads or writes it is static
     * synchronized.
     */
    private static boolean syncing = false;

    private static SessionException lastError = null;

    public SyncClient() {

    }

    @Override
    public void execute( ProgressListener listener ) {

        logger.logDebug( strings[5] );

        boolean hasInternet = ConnectionManager.getInstance().isOnline();

        if ( hasInternet ) {
            listener.setMessage( FormattedMessage.warningOnly( strings[4] ) );
            listener.setBusy( true );

            // The flag is set before the thread starts, so a waitForSync call made right after
            // execute returns already blocks instead of slipping past a thread that has not yet
            // begun.
            beginSync();
            new SyncThread( this, listener ).start();
        } else {
            // When offline, the listener is finished at once and no sync state changes, so waiters
            // are not blocked.
            listener.finished();
        }
    }

    public static synchronized void waitForSync() throws SessionException {
        while ( syncing ) {

            try {
                logger.logError( strings[1] + Thread.currentThread().getName() );
                // wait releases the class lock, which lets endSync take it to clear the flag and
                // notify; the loop rechecks the flag after every wakeup, including one caused by
                // an interrupt.
                SyncClient.class.wait();
            } catch ( InterruptedException e ) {
                // Keep waiting.
            }
        }
        logger.logError( strings[0] + Thread.currentThread().getName() );
        // Reached only once syncing is false; a stored error is thrown to the waiter instead of
        // the method returning normally.
        if ( lastError != null ) {
            throw lastError;
        }
    }

    public static synchronized boolean isSyncing() throws SessionException {
        if ( lastError != null ) {
            throw lastError;
        }
        return syncing;
    }

    public static synchronized void beginSync() {
        syncing = true;
    }

    public static synchronized void endSync() {
        logger.logError( strings[2] );

        syncing = false;
        SyncClient.class.notifyAll();
    }

    /*
     * Stage 1 of sync process: Fetch scripts info from backend, sync scripts.
     */
    protected DataScriptSynchResult[] fetchScripts() throws ClientException3, SessionException {

        MainScriptListRequest scriptListReq = new MainScriptListRequest(0L, 0L, null, null);

        String errorCode = processRequest( scriptListReq );

        if ( errorCode != null ) {
            throw new SessionException( strings[3], errorCode );
        }

        // With null or empty domains the second request is skipped and an empty array is returned,
        // so this branch never returns null.
        if ( scriptListReq.getDomains() != null && scriptListReq.getDomains().length > 0 ) {
            // Now sync the scripts by reporting our known versions.
            ScriptSynchTask scriptSyncReq = new ScriptSynchTask( scriptListReq.getDomains(), null );
            errorCode = processRequest( scriptSyncReq );

            if ( errorCode != null ) {
                throw new SessionException( strings[3], errorCode );
            }

            return scriptSyncReq.getResults();
        } else {
            return new DataScriptSynchResult[ 0 ];
        }

    }

    /*
     * Stage 2 of sync process: Fetch products.
     */
    protected DataProductSynch[] fetchProducts() throws ClientException3, SessionException {

        ProductSynchListRequest productDetailsReq = new ProductSynchListRequest();

        String errorCode;

        errorCode = processRequest( productDetailsReq );
        if ( errorCode != null ) {
            throw new SessionException( strings[3], errorCode );
        }

        return productDetailsReq.getSynchProducts();

    }

    @Override
    public String[] processRequests( PendingRequest[] requests ) throws ClientException3 {
        ServerResponse[] responses;
        try {
            responses = ServerRequestSender.sendActions( requests, null );
        } catch ( CommunicationException3 e ) {
            // Communication failures are rethrown as ClientException3 with the fixed code -101,
            // the same code processRequest uses.
            throw new ClientException3( e.getMessage(), -101 );
        }

        ArrayList list = new ArrayList();
        // Responses are matched to requests by position. Only non-null error codes are kept, so
        // the result is an empty array when every response was handled without error.
        for ( int i = 0; i < responses.length; i++ ) {
            String error = requests[i].handleResponse( responses[i] );

            if ( error != null ) {
                list.add( error );
            }
        }

        String[] errorCodes = new String[list.size()];
        list.toArray( errorCodes );

        return errorCodes;

    }

    @Override
    public String processRequest( PendingRequest request ) throws ClientException3 {

        ServerResponse response;
        try {
            response = ServerRequestSender.sendAction( request, null );
        } catch ( CommunicationException3 e ) {
            throw new ClientException3( e.getMessage(), -101 );
        }

        return request.handleResponse( response );
    }

    static Logger2 getLogger() {
        return logger;
    }

    /**
     * Returns its argument so a caller can store and throw in one expression, as in throw
     * setLastError(e).
     */
    static SessionException setLastError( SessionException error ) {
        lastError = error;
        return error;
    }

}
