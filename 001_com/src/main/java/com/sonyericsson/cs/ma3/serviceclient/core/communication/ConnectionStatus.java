/*
 * Holds three connection flags, set once in the constructor, and derives two checks from them:
 * usable needs availability or enablement, and fully usable also needs the secure flag.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication;

public class ConnectionStatus {

    private boolean available;

    private boolean enabled;

    private boolean secure;

    public ConnectionStatus(boolean available, boolean enabled, boolean secure) {
        this.available = available;
        this.enabled = enabled;
        this.secure = secure;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * With guard clear this returns available || enabled, so available=false, enabled=true gives
     * true; with guard set only the available flag is returned.
     */
    public boolean isUsable() {
        boolean guard = ConnectionManager.guard;
        boolean usable = this.available;
        if (!guard) {
            if (!usable) {
                usable = this.enabled;
                if (guard) {
                    return usable;
                }
                if (!usable) {
                    return false;
                }
            }
            usable = true;
        }
        return usable;
    }

    /**
     * With guard clear this returns isUsable() && secure, so available=true, secure=false gives
     * false; with guard set it returns isUsable() unchanged.
     */
    public boolean isFullyUsable() {
        boolean guard = ConnectionManager.guard;
        boolean result = isUsable();
        if (!guard) {
            if (!result) {
                return false;
            }
            result = this.secure;
        }
        if (guard) {
            return result;
        }
        if (result) {
            return true;
        }
        result = false;
        return result;
    }

}
