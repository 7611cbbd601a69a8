package com.sonyericsson.cs.ma3.serviceclient.core.install;

/**
 * The thread group of the client's own service threads: a deferred install trigger is locked only for a thread of
 * this group while the install lock is held (DeferredTrigger.isLocked).
 */
public class ServiceThreadGroup extends ThreadGroup {

    /**
     * @param name the name of the group
     */
    public ServiceThreadGroup(String name) {
        super(name);
    }
}
