package com.sonyericsson.cs.ma3.core.device.io;

/**
 * A runnable that closes the channels held by a ComChannelFactory, if any.
 *
 */
class CloseRunnable implements Runnable {

    /**
     * Reference to the ComChannelFactory
     */
    final ComChannelFactory owner;

    /**
     * Constructor
     * @param owner the ComChannelFactory owning this runnable
     */
    CloseRunnable(final ComChannelFactory owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (ComChannelFactory.getChannelManager(this.owner) != null) {
            ComChannelFactory.getChannelManager(this.owner).closeAll();
        }
    }
}
