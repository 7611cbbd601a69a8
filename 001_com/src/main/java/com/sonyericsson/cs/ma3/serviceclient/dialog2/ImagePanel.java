package com.sonyericsson.cs.ma3.serviceclient.dialog2;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * ImagePanel is a JPanel which is painted
 * with a centered background image.
 */

class ImagePanel extends JPanel {

    private ImageIcon icon;
    private boolean sized = false;
    
    private static final long serialVersionUID = 1L;

    final HelpDialog dialog;        // the help dialog that owns this panel

    /**
     * Creates a new ImagePanel
     *
     * @param icon - image to be displayed on the panel
     * @param sized - whether the preferred size of the panel is set to the image size
     */
    public ImagePanel(HelpDialog dialog, ImageIcon icon, boolean sized) {
        
        super();
        this.dialog = dialog;
        this.icon = icon;
        this.sized = sized;
        if (this.sized && this.icon != null) {
            setPreferredSize(new Dimension (this.icon.getIconWidth(), this.icon.getIconHeight()));
        }
    }
    
    /**
     * Sets a new icon for the panel (overwrites any existing)
     *
     * @param icon - new image to be displayed on the panel
     */
    public void setIcon(ImageIcon icon) {
        
        this.icon = icon;
        if (sized && this.icon != null) {
            setPreferredSize(new Dimension (this.icon.getIconWidth(), this.icon.getIconHeight()));
        }
    }

    /**
     * Paints the panel and background image
     *
     * @param g - the graphics object on which to paint the panel
     */
    @Override
    protected void paintComponent(Graphics g) {
        
        super.paintComponent(g);
        if (icon == null) {return;}
        
        Dimension size = getSize();
        Dimension imageSize = new Dimension(icon.getIconWidth(), icon.getIconHeight());
        int xOffset = (size.width - imageSize.width) / 2;
        int yOffset = (size.height - imageSize.height) / 2;
        
        g.drawImage(icon.getImage(), xOffset, yOffset, this);
    }
}
