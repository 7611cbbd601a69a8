package com.sonyericsson.cs.ma.fc.core.equipment.session;

/**
 * Interface to some listener listening for changes in
 * sessions.
 */
public interface SessionListener {

    /**
     * Called when some session change state.
     * @param session the session that changed
     */
    public void onSessionChanged(final ConnectedSession session);
}
