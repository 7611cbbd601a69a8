package com.sonyericsson.cs.ma3.core.update;

/**
 * A condition that must hold before an update is set up.
 */
public interface UpdatePrecondition {

    /**
     * @return <code>true</code> if the condition holds
     */
    boolean isFulfilled();
}
