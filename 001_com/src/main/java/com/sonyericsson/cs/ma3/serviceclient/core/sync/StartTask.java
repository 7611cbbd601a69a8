/*
 * A request handler that logs a debug message, resets the shared Flags state and then starts a
 * FilterDataFetcher thread with itself as owner. It returns without waiting for that thread to
 * finish.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;

public class StartTask implements RequestHandler {

    private static Logger2 logger = Log.getDefaultLogger();

    private static final String strings = decode( "" );

    // Strings are stored XOR-encoded.
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 127;
                    break;
            }
            // The key is chosen by the index modulo 5, and applying the same XOR again restores
            // the input.
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    @Override
    public void execute( ProgressListener listener ) {
        logger.logDebug( strings );
        // The reset runs before the fetcher thread starts, so that thread cannot see flags left
        // over from an earlier run.
        Flags.reset();
        new FilterDataFetcher( this, null ).start();
    }

    /**
     * Package-private so other classes in this package can log through the same logger.
     */
    static Logger2 getLogger() {
        return logger;
    }


}
