package com.sonyericsson.cs.ma3.serviceclient.api;

/**
 * The view of one device request that the core switches on and off (the script worker head-less, the device
 * panel in the windows).
 */
public interface EventSource {

    void setActive(boolean active);

    void setOnlySyncable(boolean isOnlySyncable);

    /**
     * The form DisconnectTask uses right after setActive(false): a stopped view is not active.
     */
    default void setStopped(boolean stopped) {
        setActive(!stopped);
    }
}
