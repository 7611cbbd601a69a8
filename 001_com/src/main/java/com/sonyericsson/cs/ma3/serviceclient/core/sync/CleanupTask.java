/*
 * A request handler whose execute step writes one debug message and then clears the session
 * returned by ServiceClientManager.getSession.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;

public class CleanupTask implements RequestHandler {

    private static Logger2 logger = Log.getDefaultLogger();

    /**
     * Decoded once when the class loads, so the text is ready before any execute call logs it.
     */
    private static final String strings = decode( "" );

    // Strings are stored XOR-encoded.
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 106;
                    break;
            }
            // The key cycles with the index modulo 5, so characters 0, 5, 10 and so on share one
            // key; because XOR undoes itself, running the same loop again gives back the input.
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    @Override
    public void execute( ProgressListener listener ) {
        logger.logDebug( strings );

        // Forget the current user session.
        ServiceClientManager.getSession().clear();
    }

}
