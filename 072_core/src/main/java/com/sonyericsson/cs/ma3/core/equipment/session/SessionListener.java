/*
 * Notified with a SessionContext for each session change it receives.
 */
package com.sonyericsson.cs.ma3.core.equipment.session;

public interface SessionListener {
    void onSessionChanged(SessionContext context);
}
