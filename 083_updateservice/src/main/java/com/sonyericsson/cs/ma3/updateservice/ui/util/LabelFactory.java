package com.sonyericsson.cs.ma3.updateservice.ui.util;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * Utility for creating labels with some of the more auxillary properties set, mostly font names.
 */
public class LabelFactory {

    /**
     * Creates an appropriate label with the given font size and color using the regular label
     * font.
     *
     * @param text the label text
     * @param size the label text size
     * @param color the label text color
     * @return a label matching the given parameters
     */
    public static JLabel createLabel(final String text, final int size, final Color color) {
        return createLabel(text, size, color, false);
    }

    /**
     * Creates an appropriate label with the given font size and color using the regular or bold
     * label font.
     *
     * @param text the label text
     * @param size the label text size
     * @param color the label text color
     * @param bold {@code true} the font is bold, {@code false} the font is regular
     * @return a label matching the given parameters
     */
    public static JLabel createLabel(final String text, final int size, final Color color, boolean bold) {
        final JLabel label = new JLabel(text);
        final Font font;
        if (bold) {
            font = FontFactory.bold(size);
        } else {
            font = FontFactory.regular(size);
        }
        label.setFont(font);
        label.setForeground(color);
        return label;
    }

    /**
     * The class only has static methods.
     */
    private LabelFactory() {
    }

}
