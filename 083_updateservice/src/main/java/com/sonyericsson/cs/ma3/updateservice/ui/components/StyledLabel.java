package com.sonyericsson.cs.ma3.updateservice.ui.components;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label that shows its text in a given font and colour (the title of the status panel).
 */
public class StyledLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    public StyledLabel(final Font font, final Color color) {
        setFont(font);
        setForeground(color);
    }
}
