package com.sonyericsson.cs.ma3.updateservice.ui.components;

import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.FontFactory;

import javax.swing.JLabel;

/**
 * A plain text label in the font and colour of the message text beside it (the number in front of each message of a
 * {@link MessagePanel}).
 */
public class TextLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    public TextLabel(final String text) {
        super(text);
        this.setFont(FontFactory.getFont(13));
        this.setForeground(ColorScheme.TEXT);
    }
}
