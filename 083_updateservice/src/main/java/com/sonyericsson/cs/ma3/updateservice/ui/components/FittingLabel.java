package com.sonyericsson.cs.ma3.updateservice.ui.components;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The <code>FittingLabel</code> is a label with a maximum width, and that can optionally span over >1 line to fit the
 * text given (using word wrap), and if so align itself to the top.
 * <p>
 * Html codes can be used, but they do not influence the calculations done to determine how many lines are needed.
 * </p>
 * 
 */
public class FittingLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    private final int width;
    private String text;

    public FittingLabel(final int width) {
        this.width = width;
    }
    
    @Override
    public void paint(final Graphics g) {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        super.paint(g);
    }

    public FittingLabel(final String text, final int width) {
    	this.width = width;
    	setText(text);
    }

    @Override
    public void setText(final String text) {
    	this.text = text;
        boolean alreadyHasHtml;
        alreadyHasHtml = text.toLowerCase().contains(decodedString(1));
        if (alreadyHasHtml) {
        	super.setText(text);
            return;
        }
        super.setText(new StringBuilder(decodedString(1)).append(text).append(decodedString(0)).toString());
    }

    public void fitToWidth() {
        FontMetrics fontMetrics = getFontMetrics(getFont());
        boolean hasEllipse;
        int charsLeft = fontMetrics.stringWidth(text);
        int lines = 1;

        hasEllipse = false;
        while (!hasEllipse) {
            if (charsLeft > width) {
                charsLeft -= width;
                lines++;
                hasEllipse = false;
            } else {
                hasEllipse = true;
            }
        }

        if (lines > 1) {
        	int height = fontMetrics.getHeight() * lines;
        	setPreferredSize(new Dimension(width, height));
        	setVerticalAlignment(SwingConstants.TOP);
        }
    }

    private static final String[] strings;

    // The strings are stored XOR-encoded with a five-character key.
    static {
        String[] encoded = { "", "" };
        String[] temp = new String[encoded.length];

        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char)((chars[i])
                        ^ (i % 5 == 0 ? 0x01
                        : (i % 5 == 1 ? 0x56
                        : (i % 5 == 2 ? 0x4A
                        : (i % 5 == 3 ? 0x29
                        : 0x72)))));
            }
            temp[index] = new String(chars).intern();
        }

        strings = temp;
    }
    private static String decodedString(final int index) { return strings[index]; }
}
