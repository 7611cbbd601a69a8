package com.sonyericsson.cs.ma3.updateservice.ui.components;

/**
 * The icon an {@link ActionButton} shows beside its text: back, forward or stop.
 */
public enum ButtonIcon {
    BACK, FORWARD, STOP
}
