/*
 * Runnable that drives one DeviceSession: it runs the session's worker and then, only when the
 * session reports itself compatible, connects the object returned by DeviceSession.getSession to
 * the session's device and channel. A debug line is logged before and after. The connect step
 * reads its inputs through DeviceSession's static accessors after runWorker returns, so it sees
 * whatever state the worker left.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.dispatch;

class SessionTask implements Runnable
{
    final DeviceSession controller;

    private static final String[] strings;

    SessionTask( final DeviceSession session )
    {
        controller = session;
    }

    @Override
    public void run()
    {
        DeviceSession.getLogger().debug( strings[0] );
        controller.runWorker();
        if ( controller.isCompatible() )
        {
            DeviceSession.getSession( controller ).connect( DeviceSession.getDevice( controller ),
                                                            DeviceSession.getChannel( controller ) );
        }
        DeviceSession.getLogger().debug( strings[1] );
    }

    static
    {
        // Decodes the string table
        final String[] encoded = { "", "" };
        strings = new String[encoded.length];
        // Each table entry is rebuilt by XORing every character with a key picked by its position
        // modulo 5, so positions 0, 5 and 10 share one key; each result is interned.
        for ( int n = 0; n < encoded.length; n++ )
        {
            final char[] chars = encoded[n].toCharArray();
            for ( int i = 0; i < chars.length; i++ )
            {
                final int key;
                switch ( i % 5 )
                {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 27;
                        break;
                    case 2:
                        key = 52;
                        break;
                    case 3:
                        key = 101;
                        break;
                    default:
                        key = 38;
                        break;
                }
                chars[i] = (char) ( chars[i] ^ key );
            }
            strings[n] = new String( chars ).intern();
        }
    }

}
