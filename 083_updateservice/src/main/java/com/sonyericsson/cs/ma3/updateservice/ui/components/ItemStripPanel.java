/*
 * Draws a horizontal strip with one fixed-width slot per PageState in the list, marking the
 * selected page and every page before it. Slots start at a left offset that centres a 62-pixel
 * image in the slot, and each one sits itemWidth pixels after the last. setSelected stores the
 * item, renames the panel and repaints, and paintComponent then finds the selected item by
 * reference.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.List;

import javax.swing.JPanel;

import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ImageLoader;

/**
 * The <code>ItemStripPanel</code> is a visual component to show a list of items.
 * 
 */
class ItemStripPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private PageState selected;
    private final List<PageState> items;
    private final int itemWidth;
    private final int leftOffset;
    private final transient Image slotImage;
    private final transient Image selectedImage;
    private final transient Image unselectedImage;

    ItemStripPanel(final List<PageState> items, final int itemWidth) {
        setOpaque(false);
        this.items = items;
        this.itemWidth = itemWidth;
        // Example: an itemWidth of 100 gives (100 - 62) / 2 = 19, so the first slot image sits 19
        // pixels in; widths below 62 give a negative offset.
        this.leftOffset = (itemWidth - 62) / 2;

        // Five items of width 100 give a minimum width of 500; the minimum height is fixed at 10.
        int w = this.items.size() * this.itemWidth;

        setMinimumSize(new Dimension(w, 10));
        this.selectedImage = ImageLoader.loadImage(decodedString(1));
        this.unselectedImage = ImageLoader.loadImage(decodedString(2));
        this.slotImage = ImageLoader.loadImage(decodedString(3));
    }

    public void setSelected(final PageState selected) {
        this.selected = selected;
        // A null selection throws NullPointerException here, before anything is stored or
        // repainted.
        setName(selected.name() + decodedString(0));
        repaint();
    }

    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);

        int x = this.leftOffset;
        // Items before the selected one get the unselected image, items after it an empty slot.
        boolean isFreeSlot = true;
        for (int i = 0; i < this.items.size(); i++) {
            PageState item = this.items.get(i);
            Image image = null;
            // Items are matched by reference. With three items and the second selected, the first
            // gets the unselected image, the second the selected one, and the third only its empty
            // slot. If the selection is null or not in the list, every item gets the unselected
            // image.
            if (item == this.selected) {
                image = this.selectedImage;
                isFreeSlot = false;
            } else if (isFreeSlot) {
                image = this.unselectedImage;
            }

            // The slot is drawn first so that the marker, inset 2 pixels at (x + 2, 2), is painted
            // over it.
            g.drawImage(this.slotImage, x, 0, null);

            if (image != null) {
                g.drawImage(image, x + 2, 2, null);
            }

            x += this.itemWidth;
        }
    }

    private static final String[] strings;

    // The strings are stored XOR-encoded with a five-character key.
    static {
        String[] encoded = { "", "", "", "" };
        String[] temp = new String[encoded.length];

        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) ((chars[i])
                        ^ (i % 5 == 0 ? 0x67
                        : (i % 5 == 1 ? 0x71
                                : (i % 5 == 2 ? 0x7A : (i % 5 == 3 ? 0x39 : 0x46)))));
            }
            temp[index] = new String(chars).intern();
        }

        strings = temp;
    }

    private static String decodedString(final int index) {
        // Only indexes 0 to 3 exist.
        return strings[index];
    }
}
