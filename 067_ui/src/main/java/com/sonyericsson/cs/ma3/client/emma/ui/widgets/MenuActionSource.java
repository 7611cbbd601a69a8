package com.sonyericsson.cs.ma3.client.emma.ui.widgets;

/**
 * Helper interface for providing readable texts and various conditions.
 */
public interface MenuActionSource
{
    /**
     * Gets whether the action is enabled.
     * 
     * @return true if enabled.
     */
    boolean isEnabled();

    /**
     * Gets the action label.
     * 
     * @return the label text.
     */
    String getLabel();
}
