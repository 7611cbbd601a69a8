package com.sonyericsson.cs.ma3.serviceclient.ui;

import java.awt.event.ActionListener;

/**
 * The action of the main window's mode-specific menu item; each window mode supplies its own.
 */
public abstract class MenuActionHandler implements ActionListener {
}
