package com.sonyericsson.cs.ma3.updateservice.ui.components;

import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.FontFactory;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * A plain text label in the font and colour of the message text beside it (the number in front of each message of a
 * {@link MessagePanel}, of each step of the connect instructions).
 */
public class TextLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    public TextLabel(final String text) {
        this(text, ColorScheme.TEXT);
    }

    /**
     * @param text the text
     * @param color its colour (a muted one for a row without a number)
     */
    public TextLabel(final String text, final Color color) {
        super(text);
        this.setFont(FontFactory.getFont(13));
        this.setForeground(color);
    }
}
