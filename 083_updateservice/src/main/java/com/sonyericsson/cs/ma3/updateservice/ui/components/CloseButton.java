package com.sonyericsson.cs.ma3.updateservice.ui.components;

import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The close button of an undecorated frame: a cross that lights up under the mouse and closes the application when
 * it is clicked while closing is allowed.
 */
public class CloseButton extends JComponent {

    private static final long serialVersionUID = 1L;

    private static final int SIZE = 16;

    private final ApplicationFrame frame;

    private boolean hovered;

    private boolean pressed;

    public CloseButton(final ApplicationFrame frame) {
        this.frame = frame;
        setPreferredSize(new Dimension(SIZE, SIZE));
        setSize(SIZE, SIZE);
        HoverMouseListener listener = new HoverMouseListener(this, null);
        addMouseListener(listener);
        addMouseMotionListener(listener);
    }

    /**
     * @param e a mouse event on this button or on a component of its window
     * @return true if the mouse is over this button
     */
    public boolean isOverButton(final MouseEvent e) {
        if (!isShowing()) {
            return false;
        }
        final Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this);
        return contains(p);
    }

    @Override
    protected void paintComponent(final Graphics g) {
        final Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(pressed ? ColorScheme.FOREGROUND : hovered ? ColorScheme.HOVER : ColorScheme.MUTED_COLOR);
        g2d.setStroke(new BasicStroke(2f));
        final int inset = 4;
        g2d.drawLine(inset, inset, getWidth() - inset, getHeight() - inset);
        g2d.drawLine(inset, getHeight() - inset, getWidth() - inset, inset);
        g2d.dispose();
    }

    static boolean isPressed(final CloseButton button) {
        return button.pressed;
    }

    static void setPressed(final CloseButton button, final boolean pressed) {
        button.pressed = pressed;
    }

    static boolean isHovered(final CloseButton button) {
        return button.hovered;
    }

    static void setHovered(final CloseButton button, final boolean hovered) {
        button.hovered = hovered;
    }

    static void refresh(final CloseButton button) {
        button.repaint();
    }

    static ApplicationFrame getFrame(final CloseButton button) {
        return button.frame;
    }
}
