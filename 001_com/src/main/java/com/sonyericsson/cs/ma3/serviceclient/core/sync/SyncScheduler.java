/*
 * Runs scheduling work once a login check passes. execute calls ensureLoggedIn, which returns when
 * the session validates or stored credentials exist and otherwise throws a BaseServiceException.
 * It then branches on ClientState2.getStatus: values 1 and 4 register a null handler with
 * DeviceManager, values 2 and 3 start a SchedulerThread, and value 1 also sets up a repeating
 * PeriodicSyncTask on a new Timer.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ConfigRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.config.PeriodicSyncConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManager;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientState2;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.BaseServiceException;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

import java.util.Timer;

public class SyncScheduler implements RequestHandler {

    private static Logger2 logger = Log.getDefaultLogger();

    private static final String[] strings = {
            decode( "" ), // [0]
            decode( "" ), // [1]
            decode( "" ), // [2]
            decode( "" ), // [3]
            decode( "" ), // [4]
    };

    // Strings are stored XOR-encoded.
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    @Override
    public void execute( ProgressListener listener ) throws BaseServiceException {
        // Check the login first.
        ensureLoggedIn();

        if ( ClientState2.getStatus() == 1 || ClientState2.getStatus() == 4 ) {

            DeviceManager.getInstance().registerHandler( null );

        } else if ( ClientState2.getStatus() == 2 || ClientState2.getStatus() == 3 ) {
            new SchedulerThread( this ).start();
        }

        // Status 1 has already taken the first branch above, so this step adds periodic scheduling
        // on top of the handler registration.
        if ( ClientState2.getStatus() == 1 ) {

            // Schedule the recurring sync task.
            schedulePeriodicSync();

        }

    }

    /**
     * Check that we have a valid session and user credentials.
     * @throws BaseServiceException
     */
    private void ensureLoggedIn() throws BaseServiceException {
        ConfigRegistry registry = ConfigRegistry.getInstance();
        try {
            // A failed validation is not fatal by itself: the method still returns normally when
            // the registry reports stored credentials.
            registry.validateSession();
        } catch ( Exception e ) {
            logger.logDebug( IdConstants.SESSION_VALIDATION_FAILED, strings[1], e );

            try {
                if ( registry.hasCredentials() ) {
                    return;
                }
                logger.logError( strings[3] );

                FormattedMessage ut = FormattedMessage.detailOnly( strings[4] );
                // This is thrown inside the inner try, so the catch below also takes it and the
                // caller receives a new BaseServiceException whose cause is this one; an exception
                // from hasCredentials follows the same path.
                throw new BaseServiceException( ut, strings[2], null );

            } catch ( Exception reason ) {

                logger.logDebug( IdConstants.CREDENTIAL_CHECK_FAILED, strings[3], reason );

                FormattedMessage ut = FormattedMessage.detailOnly( strings[4] );
                throw new BaseServiceException( ut, strings[2], reason );
            }
        }
    }

    private void schedulePeriodicSync() {
        Timer timer = new Timer();
        PeriodicSyncTask task = new PeriodicSyncTask( this, new PeriodicSyncConfig( 150 ) );

        // The period comes from the settings key strings[0]; the default 60 * 15 * 1000 is 900000
        // ms, which is fifteen minutes.
        long syncPeriodMs = SettingsFile.getIntProperty( strings[0], 60 * 15 * 1000 );
        // The first run comes after a one second delay and then repeats every syncPeriodMs; each
        // execute with status 1 creates another Timer and task.
        timer.schedule( task, 1000, syncPeriodMs );
    }

}
