/*
 * Tracks SyncTask threads so other code can wait for them to end. execute stores the listener,
 * records a new SyncTask in the shared static list and starts it. releaseThread removes a thread
 * and wakes waiters, and awaitThreads blocks until the list is empty or the timeout has passed.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;

import java.util.ArrayList;

public class ThreadRegistry implements RequestHandler {

    private static Logger2 logger = Log.getDefaultLogger();

    private static final String strings = decode( "" );

    // Strings are stored XOR-encoded.
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    private static ArrayList threads = new ArrayList();

    private ProgressListener listener;

    @Override
    public void execute( ProgressListener listener ){
        this.listener = listener;

        Thread t = new SyncTask( this );
        // The thread is added before start so awaitThreads cannot see an empty list while the
        // thread is already running.
        addThread( t );
        t.start();
    }

    private static synchronized void addThread( Thread t ){
        threads.add( t );
    }

    private static synchronized void removeThread( Thread t ){
        threads.remove( t );
        ThreadRegistry.class.notifyAll();
    }

    public static synchronized void awaitThreads( long timeoutInMs ){
        long start = System.currentTimeMillis();
        do {
            // Exits when no threads remain or the deadline start + timeoutInMs has passed; with a
            // timeout of 0 or less the deadline is already reached, so the method returns at once.
            if ( threads.isEmpty() || ( ( start + timeoutInMs ) <= System.currentTimeMillis() ) ) {
                break;
            }

            try {
                // wait releases the class lock so removeThread can run; its notifyAll ends the
                // wait early, and the loop then rechecks both conditions.
                ThreadRegistry.class.wait( timeoutInMs );
            } catch ( InterruptedException ie ) {
                // Do nothing.
            }
        } while ( true );

        if ( !threads.isEmpty() ) {
            // Threads that are still running are only logged and stay in the list.
            logger.logDebug( IdConstants.THREADS_NOT_FINISHED, strings );
        }
    }

    static Logger2 getLog() {
        return logger;
    }

    static void releaseThread( Thread t ){
        removeThread( t );
    }

    static ProgressListener getListener( ThreadRegistry registry ){
        return registry.listener;
    }

}
