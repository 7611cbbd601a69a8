package com.sonyericsson.cs.ma3.client.emma.ui;

import com.sonyericsson.cs.ma3.serviceclient.api.ServiceException;

/**
 * The reconnecting task that we want to run as a separate thread.
 */
class ReconnectTask
        implements Runnable {

    private int attempts;

    private boolean stopped;

    protected long delay;

    final ReconnectController owner;

    private static final String[] strings;

    static {
        // String constants are stored XOR-encoded with a five-value key
        final String[] encoded = { "", "", "" };
        final int[] key = { 40, 62, 60, 99, 4 };
        final String[] decoded = new String[encoded.length];
        for( int index = 0; index < encoded.length; index++ ) {
            final char[] chars = encoded[index].toCharArray();
            for( int pos = 0; pos < chars.length; pos++ ) {
                chars[pos] = (char)(chars[pos] ^ key[pos % 5]);
            }
            decoded[index] = new String( chars ).intern();
        }
        strings = decoded;
    }

    /**
     * ReconnectTask constructor.
     *
     * @param owner ReconnectController primary creator of this task
     */
    ReconnectTask( ReconnectController owner ) {
        this.owner = owner;
        this.attempts = 0;
        this.delay = 0;
        this.stopped = false;
    }

    /**
     * Reset delay between reconnect attempts to 0 ms.
     */
    void resetDelay() {
        this.delay = 0;
    }

    /**
     * Set stop flag to true
     */
    void requestStop() {
        this.stopped = true;
    }

    @Override
    public void run() {
        final boolean flowFlag = Activator.alternateFlow;
        while( !this.stopped ) {
            this.increaseDelay();
            this.sleepBeforeRetry();
            this.attempts++;
            while( !this.stopped ) {
                try {
                    ReconnectController.getOwner( this.owner ).connect( ReconnectController.getClient( this.owner ) );
                    ReconnectController.getLog().info( ReconnectTask.strings[2] + this.attempts );
                } catch( ServiceException e ) {
                    ReconnectController.getLog().warn(
                            ReconnectTask.strings[0] + this.attempts + ReconnectTask.strings[1] );
                    break;
                }
                if( !flowFlag ) {
                    break;
                }
            }
        }
    }

    /**
     * Sleep for the current delay before retrying connection.
     */
    void sleepBeforeRetry() {
        try {
            Thread.sleep( this.delay );
        } catch( InterruptedException e ) {
            // ignore
        }
    }

    /**
     * Increase the delay between attempts, capped at 20 minutes.
     */
    void increaseDelay() {
        if( this.delay == 0 ) {
            this.delay = ReconnectController.getRetryDelay( this.owner );
            if( Activator.alternateFlow && this.delay < 20 * 60 * 1000 ) {
                this.delay = Math.round( 1.5 * this.delay );
            }
        } else if( this.delay < 20 * 60 * 1000 ) {
            this.delay = Math.round( 1.5 * this.delay );
        }
        if( this.delay > 20 * 60 * 1000 ) {
            this.delay = 20 * 60 * 1000;
        }
    }
}
