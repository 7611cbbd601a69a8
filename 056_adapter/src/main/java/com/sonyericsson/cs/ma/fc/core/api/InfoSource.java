package com.sonyericsson.cs.ma.fc.core.api;

/**
 * Information the server gives about the client: a label, and whether maintenance is enabled.
 */
public interface InfoSource {

    /**
     * @return the label the server gives, or null when there is none
     */
    String getLabel();

    /**
     * @return true if maintenance is enabled
     */
    boolean isEnabled();

}
