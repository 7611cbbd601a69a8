/*
 * Paints a background image behind absolutely positioned children and carries a MessageBar along
 * its bottom edge. The image is either centered, stretched to the panel or tiled from the top-left
 * corner. setImage picks the paint mode and repaints, and paintComponent then hands off to one of
 * three painters. getPreferredSize and updateChildren look only at DraggableWindow children, and
 * the package-level static helpers expose the child refresh and the message bar to other classes
 * in this package.
 */
package com.sonyericsson.cs.ma3.serviceclient.banner;

import com.sonyericsson.cs.ma3.serviceclient.tree.actions.DraggableWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class BannerPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * The same codes are passed to MessageBar.showText, where they pick centered, scrolling or
     * blinking text rather than an image layout.
     */
    public static final int MODE_CENTER = 1;
    public static final int MODE_STRETCH = 2;
    public static final int MODE_TILE = 3;

    private int mode;
    private MessageBar messageBar;
    private ImageIcon image;

    public BannerPanel() {
        super();
        // Tiling is the default only until the first setImage call, because the one-argument
        // setImage switches to centering.
        mode = MODE_TILE;

        setLayout(null); // Absolute layout !
        setBackground(Color.WHITE);

        messageBar = new MessageBar();
        add(messageBar);
        // The bar must be added before this call, because showText sizes itself against
        // getParent(); empty text parks the bar just below the panel's bottom edge, out of view.
        messageBar.showText("", BannerPanel.MODE_CENTER); //$NON-NLS-1$

        addComponentListener(new ResizeListener(this));
    }

    public void setImage(ImageIcon image) {
        setImage(image, MODE_CENTER);
    }

    public void setImage(ImageIcon image, int mode) {
        this.image = image;
        // Any code other than stretch or tile falls back to centering, so mode always holds one of
        // the three constants.
        if (mode == MODE_STRETCH || mode == MODE_TILE) {
            this.mode = mode;
        } else {
            this.mode = MODE_CENTER;
        }

        repaint();
    }

    private void updateChildren() {
        Component[] components = getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof DraggableWindow) {
                ((DraggableWindow) components[i]).clampPosition();
            }
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (image == null) {
            return;
        }

        if (mode == MODE_TILE) {
            paintTiled(g);
        } else if (mode == MODE_STRETCH) {
            paintStretched(g);
        } else if (mode == MODE_CENTER) {
            paintCentered(g);
        }
    }

    private void paintCentered(Graphics g) {
        Dimension p = getSize();

        Dimension imageSize = new Dimension(
                image.getIconWidth(),
                image.getIconHeight());

        // Example: a 400x100 panel and a 100x40 image give x=150, y=30; an image larger than the
        // panel gives negative offsets and is cropped evenly on both sides.
        int x = (p.width - imageSize.width) / 2;
        int y = (p.height - imageSize.height) / 2;

        g.drawImage(image.getImage(), x, y, this);
    }

    private void paintStretched(Graphics g) {
        Dimension p = getSize();
        g.drawImage(image.getImage(), 0, 0, p.width, p.height, this);
    }

    private void paintTiled(Graphics g) {
        Dimension p = getSize();
        Dimension imageSize = new Dimension(
                image.getIconWidth(),
                image.getIconHeight());

        // An image without a usable size cannot be tiled
        if (imageSize.width <= 0 || imageSize.height <= 0) {
            return;
        }

        // Example: a 250-pixel-wide panel and a 100-pixel-wide image draw at x=0, 100 and 200,
        // with the last tile clipped by the panel edge; rows repeat until y reaches the panel
        // height.
        int x = 0;
        int y = 0;
        while (y < p.height) {
            while (x < p.width) {
                g.drawImage(image.getImage(), x, y, this);
                x += imageSize.width;
            }
            // Start a new row
            x = 0;
            y += imageSize.height;
        }
    }

    public void showMessage(String text, int mode) {
        messageBar.showText(text, mode);
    }

    @Override
    public Dimension getPreferredSize() {
        int width = 0;
        int height = 0;

        // The result is the bounding box, measured from the origin, of the DraggableWindow
        // children only; the message bar is ignored, and with no such children the result is 0x0.
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof DraggableWindow) {
                height = Math.max(height, components[i].getY() + components[i].getHeight());
                width = Math.max(width, components[i].getX() + components[i].getWidth());
            }
        }

        return new Dimension(width, height);
    }

    /**
     * These static helpers give classes in this package access to the private child refresh and
     * the private message bar.
     */
    static void refreshChildren(BannerPanel panel) {
        panel.updateChildren();
    }

    static MessageBar getMessageBar(BannerPanel panel) {
        return panel.messageBar;
    }
}
