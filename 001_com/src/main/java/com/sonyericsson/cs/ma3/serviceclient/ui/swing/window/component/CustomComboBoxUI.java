package com.sonyericsson.cs.ma3.serviceclient.ui.swing.window.component;

import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * The look of the registration form's drop-down lists: the plain Swing look, so that they match the form's
 * white input fields whatever look and feel is installed.
 */
public class CustomComboBoxUI extends BasicComboBoxUI {
}
