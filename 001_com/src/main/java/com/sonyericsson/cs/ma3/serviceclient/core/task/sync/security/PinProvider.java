package com.sonyericsson.cs.ma3.serviceclient.core.task.sync.security;

/**
 * The PIN handed to the installer of a newer client. The client keeps no PIN: the service card's PIN is checked
 * on the card (NativeCardApi.checkPin) and not stored, so the installer is started without one.
 */
public final class PinProvider {

    private PinProvider() {
    }

    /**
     * @return the PIN to hand to the installer: none is kept, so null
     */
    public static String getPin() {
        return null;
    }
}
