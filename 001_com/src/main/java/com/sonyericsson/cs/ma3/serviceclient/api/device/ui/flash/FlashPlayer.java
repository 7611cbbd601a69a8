package com.sonyericsson.cs.ma3.serviceclient.api.device.ui.flash;

import lanrodex.FlashCallback;

/**
 * The movie player a device request is shown in: the core opens the request's start file in it (through the
 * request's FileOperations) and listens here to what the movie reports. The window that holds the player makes it
 * the current one.
 */
public interface FlashPlayer {

    void addListener(FlashCallback callback);

    void removeListener(FlashCallback callback);

    default void addCallback(FlashCallback callback) {
        addListener(callback);
    }

    default void removeCallback(FlashCallback callback) {
        removeListener(callback);
    }

    /**
     * @return the current player, or null while no window holds one
     */
    static FlashPlayer getInstance() {
        return Current.player;
    }

    static void setInstance(FlashPlayer player) {
        Current.player = player;
    }

    /**
     * Holds the current player.
     */
    final class Current {
        static FlashPlayer player;

        private Current() {
        }
    }
}
