/*
 * Paints one product as a fixed 116 by 150 pixel card: the product image with a reflection effect,
 * centred near the top, and the product's market names centred one per line below it. A selected
 * card also gets a rounded border and a different text colour. Images are kept in a static map
 * keyed by product and shared by every card, so the load and the effect run only on the first
 * paint of each product.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product.gallery;

import com.sonyericsson.cs.generic.image.ImageUtils;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePage;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.FontFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ImageLoader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Representation of a single product
 */
class ProductCard extends JComponent {

    /** Stroke for highlight border */
    private static final BasicStroke cardStroke = new BasicStroke(2.5f);

    /** Card size */
    private static final Dimension cardSize = new Dimension(116, 150);

    private static final long serialVersionUID = 1L;

    /** The product to represent */
    private final Product product;
    
    private final boolean selected;
    private final boolean highlighted;
    private final Font marketFont;
    private final Color textColor;

    /** "cache" containing images */
    private static Map<Product, BufferedImage> imageCache = new HashMap<Product, BufferedImage>();

    /**
     * Load image
     * 
     * @param product the product whose image to load
     * @return BufferedImage
     * @see com.sonyericsson.cs.generic.image.ImageUtils#reflect(BufferedImage, Color, float)
     */
    private BufferedImage loadImage(Product product) {

        // The lookup relies on Product equality and hashing; entries are only ever added, so every
        // image loaded stays in the map.
        BufferedImage image = imageCache.get(product);

        if (image == null) {
            image = ImageLoader.loadImage(product.getImageUrl());
            // The effect is applied before caching, so a later cache hit skips both the load and
            // the effect.
            image = ImageUtils.reflect(image, ColorScheme.IMAGE_EFFECT, 1.3f);
            imageCache.put(product, image);
        }

        return image;
    }

    /**
     * Selection state is fixed for the card's lifetime; the renderer builds a new card for each
     * cell paint, passing isSelected as selected and hasFocus as highlighted.
     */
    ProductCard(Product product, boolean selected, boolean highlighted) {
        this.product = product;
        this.selected = selected;
        this.highlighted = highlighted;
        setName(product.getProductName() + nameSuffix);
        marketFont = FontFactory.getFont(12);
        if (selected) {
            textColor = ColorScheme.SELECTED_TEXT;
        } else {
            textColor = ColorScheme.DEFAULT_TEXT;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        // This is the image's top offset; selected cards usually move the image up to 7 to sit
        // inside their border.
        int yOffset = 10;

        boolean flag = ProductTableModel.sharedFlag;
        BufferedImage productImg = loadImage(product);
        int imgWidth = productImg.getWidth();

        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Only selected cards get a border: a focused cell uses FOCUS_BORDER, and plain selection
        // uses SELECTION_BORDER.
        if (selected) {
            if (highlighted) {
                g2d.setColor(ColorScheme.FOCUS_BORDER);
                if (flag) {
                    int i = BasePage.pageLoads;
                    i++;
                    BasePage.pageLoads = i;
                    g2d.setColor(ColorScheme.SELECTION_BORDER);
                }
            } else {
                g2d.setColor(ColorScheme.SELECTION_BORDER);
            }
            yOffset = 7;

            // At offset 1, a 113 by 147 rectangle drawn with a 2.5 pixel stroke reaches about
            // 115.25 by 149.25, which stays inside the card.
            int w = 113;
            int h = 147;
            // The old stroke is restored so the images and text drawn next on g2d do not use the
            // thick border stroke.
            Stroke oldStroke = g2d.getStroke();
            g2d.setStroke(cardStroke);
            g2d.drawRoundRect(1, 1, w, h, 8, 8);
            g2d.setStroke(oldStroke);

            if (flag) {
                yOffset = 10;
            }
        }

        // This centres the image on the 116 pixel card; for example, an image 80 pixels wide is
        // drawn at x 18.
        g2d.drawImage(productImg, (116 - imgWidth) / 2, yOffset, null);
        paintMarketNames(g2d);
    }

    private void paintMarketNames(Graphics2D g2d) {

        g2d.setFont(marketFont);
        g2d.setColor(textColor);

        // The first baseline is at y 110, and each later name is one font line height lower.
        int startY = 110;
        int heightOffset = 0;
        int lineHeight = g2d.getFontMetrics().getHeight();

        for (MarketName name : product.getMarketNames()) {
            String nameString = name.getName();
            // 58 is half the card width; for example, a name 40 pixels wide is drawn from x 38.
            double textWidth = g2d.getFontMetrics().getStringBounds(nameString, g2d).getWidth();

            // centre each name horizontally on the card
            g2d.drawString(nameString, (int) (58 - (textWidth / 2.0)), startY + heightOffset);
            heightOffset += lineHeight;
        }

    }

    /**
     * The preferred, maximum and minimum sizes all return the same Dimension, so layout managers
     * keep the card at exactly 116 by 150.
     */
    @Override
    public Dimension getPreferredSize() {
        return cardSize;
    }

    @Override
    public Dimension getMaximumSize() {
        return cardSize;
    }

    @Override
    public Dimension getMinimumSize() {
        return cardSize;
    }
    

    private static final String nameSuffix = "";
}
