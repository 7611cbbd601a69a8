package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.FontFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * Border for dialogs, a title bar with rounded corners and pinstripes.
 */
class DialogBorder extends AbstractBorder {
    private static final long serialVersionUID = 1L;

    private static final int   _headerHeight   = 65;

    private static final int   CornerRadius    = 8;

    /** Window title. */
    private final String       title;

    /** This paint does the gradient header top color. */
    private final Paint        headerPaint;

    /**
     * This font is set to the biggest font that fits the window title bar.
     */
    private Font               titleFont;

    /** Depends on the font, not on the actual title. */
    private int                titleBaseline;

    DialogBorder(String title) {
        this.title = (title != null) ? title : "";
        headerPaint = new GradientPaint(0, 3, new Color(0xF0F0F0), 0, _headerHeight - 15,
                ColorScheme.headerBackground);
    }

    @Override
    public Insets getBorderInsets(final Component c) {
        return new Insets(_headerHeight, 3, 3, 3);
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int x, final int y,
            final int width, final int height) {

        final Graphics2D g2d = (Graphics2D) g;

        if (titleFont == null) {
            // Shrink the font until the title fits.
            for (int points = 20; titleFont == null; --points) {
                final Font currentFont = FontFactory.regular(points);
                g2d.setFont(currentFont);
                final FontMetrics fontMetrics = g2d.getFontMetrics();
                if (fontMetrics.stringWidth(title) <= width - 30) {
                    titleFont = currentFont;
                    titleBaseline = (_headerHeight + fontMetrics.getAscent()) / 2;
                }
            }
        }

        // Gradient backgrounds.
        g2d.setPaint(headerPaint);
        g2d.fillRoundRect(0, 0, width, height, CornerRadius, CornerRadius);

        // Dialog text.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setFont(titleFont);
        g2d.setColor(ColorScheme.titleText);
        g2d.drawString(title, 15, titleBaseline);

        // Pinstripe and a half thick border.
        g2d.setColor(new Color(0xD4D4D4));
        g2d.drawLine(8, _headerHeight - 1, width - 9, _headerHeight - 1);
        g2d.setColor(ColorScheme.outerBorder);
        g2d.drawRoundRect(0, 0, width - 1, height - 1, CornerRadius, CornerRadius);
        g2d.setColor(ColorScheme.innerBorder);
        g2d.drawRoundRect(1, 0, width - 3, height - 2, CornerRadius, CornerRadius);
        g2d.setColor(new Color(0xACACAC));
        g2d.drawRoundRect(2, 0, width - 5, height - 3, CornerRadius, CornerRadius);
    }
}
