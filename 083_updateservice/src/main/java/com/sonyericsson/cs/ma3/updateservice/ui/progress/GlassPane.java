package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 * This class implements a {@link JComponent} glass pane that shows a
 * single component on a translucent overlay.
 */
class GlassPane extends JComponent {

    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * The translucent color painted over the covered area.
     */
    private static final Color overlayColor = new Color(255, 255, 255, 180);

    /**
     * Create a new {@link GlassPane} that listens for mouse, key and
     * component events and shows the given component on top of it.
     *
     * @param component The component to show on the glass pane.
     */
    GlassPane(JComponent component) {
        setLayout(new GridBagLayout());
        addMouseMotionListener(new MouseMotionHandler(this));
        addMouseListener(new MouseHandler(this));
        addKeyListener(new KeyHandler(this));
        addComponentListener(new ShownAdapter(this));
        setFocusTraversalKeysEnabled(false);
        setOpaque(false);
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(1, 1, 30, 1);
        add(component, c);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(overlayColor);
        g2d.fill(getBounds());
    }
}
