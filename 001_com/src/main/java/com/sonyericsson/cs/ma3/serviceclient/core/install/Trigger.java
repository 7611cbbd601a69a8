package com.sonyericsson.cs.ma3.serviceclient.core.install;

public interface Trigger
{
    public boolean isLocked();

    public boolean isEnabled();

    /**
     * Records a positive timestamp when it differs from the last recorded one.
     *
     * @param time
     *            The timestamp to record
     *
     * @return true, if the implementation accepted the request
     */
    public boolean tryAcquire(long time);
}
