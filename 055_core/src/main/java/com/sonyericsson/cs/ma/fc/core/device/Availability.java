/*
 * Lets a caller ask whether something is available and get a reason text alongside.
 */
package com.sonyericsson.cs.ma.fc.core.device;

/**
 * Availability interface.
 * 
 */
public interface Availability {

    boolean isAvailable();

    String getReason();

}
