/*
 * Builds Flags from three booleans, and can be cleared or asked whether it is active.
 */
package com.sonyericsson.cs.ma.fc.core.device;

public interface FlagSet {

    Flags withFlags(boolean isEnabled, boolean isOptionalVisible, boolean isEssentialVisible);

    void clear();

    boolean isActive();

}
