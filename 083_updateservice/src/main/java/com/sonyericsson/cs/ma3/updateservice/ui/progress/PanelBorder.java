/*
 * Paints the top edge of the main panel: a dark line, a light line below it, and then a vertical
 * gradient from light grey to the scheme background over the next 100 rows. All insets are zero,
 * so the border takes up no space and the panel's children are painted over it.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.border.Border;

import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;

class PanelBorder implements Border {
	private static final Color LIGHT_LINE = new Color(0x00E7E7E7);
	private static final Color DARK_LINE  = new Color(0x00D6D6D6);

	private final Insets insets = new Insets(0, 0, 0, 0);
	/**
	 * The gradient runs from y=2 to y=63 in fixed coordinates that are not shifted by the y
	 * argument. Beyond y=63 an acyclic GradientPaint uses its end colour, so with y=0 rows 63 to
	 * 101 of the fill are plain background.
	 */
	private final Paint gradient = new GradientPaint(0, 2, new Color(0x00EEEEEE), 0, 63, ColorScheme.BACKGROUND);

	@Override
	public Insets getBorderInsets(final Component c) {
		return this.insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}

	@Override
	public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width,
			final int height) {
		final Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(DARK_LINE);
		g2d.drawLine(x, y, width - 1, y);
		g2d.setColor(LIGHT_LINE);
		g2d.drawLine(x, y + 1, width - 1, y + 1);

		// Save the old paint setting so it can be restored.
		final Paint oldPaint = g2d.getPaint();

		g2d.setPaint(this.gradient);
		g2d.fillRect(x, y + 2, width, 100);

		// Restore the old paint.
		g2d.setPaint(oldPaint);
	}
}
