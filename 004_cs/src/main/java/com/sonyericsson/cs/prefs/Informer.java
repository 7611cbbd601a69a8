package com.sonyericsson.cs.prefs;

/**
 * Informer interface abstracts the way how the preference actions are communicated to the outside.
 *
 */
public interface Informer {
    /**
     * Informs about an action.
     *
     * @param message informs the action.
     */
    void inform(String message);
}
