/*
 * Final state of the identification flow. It takes a restarting device off the restart handler's
 * list, queues the context's statistics on the StatisticsUploader, sends them and shuts the
 * service runtime down. All steps run in one try block, so a failure in one step skips every later
 * step and is logged with the exception's class and message. The aborted flag is never read, and
 * SHUTDOWN is returned either way.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

class ShutdownState extends DeviceState
{
    private static LoggerInterface logger = LoggingHandler.createLogger();

    private static final String[] strings;

    private com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device device;

    ShutdownState( final com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device device,
                   final com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity deviceEntity )
    {
        super( deviceEntity );
        this.device = device;
    }

    private void unregisterRestartingDevice()
    {
        // Only RestartingDevice instances are unregistered, and only when DeviceManagerController
        // provides a restart handler; otherwise this does nothing.
        if ( device instanceof com.sonyericsson.cs.ma3.serviceclient.core.device.entity.RestartingDevice )
        {
            final com.sonyericsson.cs.ma3.serviceclient.core.device.entity.RestartingDevice restartingDevice =
                (com.sonyericsson.cs.ma3.serviceclient.core.device.entity.RestartingDevice) device;
            final com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceRestartHandler handler =
                com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController.getDeviceRestartHandler();
            if ( handler != null )
            {
                handler.removeRestartingDevice( restartingDevice );
            }
        }
    }

    @Override
    StateMachineState execute( final boolean aborted, final IdentificationContext identificationContext )
    {
        try
        {
            unregisterRestartingDevice();
            final com.sonyericsson.cs.ma3.serviceclient.core.upload.StatisticsUploader manager =
                com.sonyericsson.cs.ma3.serviceclient.core.upload.StatisticsUploader.getInstance();
            // The context is queued before send, so the upload includes this run's statistics, and
            // send runs before the runtime shutdown.
            manager.add( identificationContext );
            manager.send();
            com.sonyericsson.cs.ma3.serviceclient.core.service.runtime.ServiceRuntime.getInstance().shutdown();
        }
        catch ( final Exception e )
        {
            // Errors are logged with code EC_A3_080 and not rethrown, so execute still returns
            // normally.
            logger.error( com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes.EC_A3_080, strings[0]
                                                                                                    + e.getClass().getName()
                                                                                                    + strings[1]
                                                                                                    + e.getMessage(), e );
        }

        // Returned whether or not the steps above succeeded.
        return StateMachineState.SHUTDOWN;
    }

    static
    {
        // Decodes the string table
        final String[] encoded = { "", "" };
        // Uses the same per-position XOR decoding as the other string tables, with this class's
        // own five keys.
        strings = new String[encoded.length];
        for ( int n = 0; n < encoded.length; n++ )
        {
            final char[] chars = encoded[n].toCharArray();
            for ( int i = 0; i < chars.length; i++ )
            {
                final int key;
                switch ( i % 5 )
                {
                    case 0:
                        key = 72;
                        break;
                    case 1:
                        key = 51;
                        break;
                    case 2:
                        key = 65;
                        break;
                    case 3:
                        key = 30;
                        break;
                    default:
                        key = 68;
                        break;
                }
                chars[i] = (char) ( chars[i] ^ key );
            }
            strings[n] = new String( chars ).intern();
        }
    }

}
