package com.sonyericsson.cs.ma3.serviceclient.core;

import com.sonyericsson.cs.prefs.Informer;

/**
 * Callback used by the activator to forward setting information to the core logger.
 */
/* package */class ActivatorLogBridge implements Informer {

    /** Activator reference. */
    final CoreActivator activator;

    /**
     * Constructor.
     * 
     * @param coreActivator
     *        Reference to activator that will use this class.
     */
    /* package */ActivatorLogBridge(final CoreActivator coreActivator) {
        super();
        activator = coreActivator;
    }

    /**
     * Forwards log string to provided logger.
     * 
     * @param aMessage
     *        The message to forward
     */
    @Override
    public void inform(final String aMessage) {
        CoreActivator.getLogger().info(aMessage);
    }

}
