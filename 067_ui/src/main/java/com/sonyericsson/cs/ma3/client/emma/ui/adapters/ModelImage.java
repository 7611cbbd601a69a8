package com.sonyericsson.cs.ma3.client.emma.ui.adapters;

import com.sonyericsson.cs.ma3.client.emma.ui.Activator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * The icon of a model object (a connector or a service execution) as the views paint it: the normal image, and the
 * inverted image for a selected row. Both come from the UI plug-in's image registry; an icon the bundle doesn't
 * hold gives no image.
 */
public class ModelImage {

    private static final String INVERTED = "#inverted"; //$NON-NLS-1$

    private final String key;

    /**
     * @param key the path of the icon in the UI plug-in's bundle
     */
    public ModelImage(String key) {
        this.key = key;
    }

    /**
     * @return the icon, or null if the bundle holds none
     */
    public Image getNormalImage() {
        return Activator.getInstance().getImage(key);
    }

    /**
     * @return the icon with its colours inverted, or null if the bundle holds none
     */
    public Image getInvertedImage() {
        ImageRegistry registry = Activator.getInstance().getImageRegistry();
        Image inverted = registry.get(key + INVERTED);
        if (inverted == null) {
            Image normal = getNormalImage();
            if (normal == null) {
                return null;
            }
            registry.put(key + INVERTED, ImageDescriptor.createFromImageData(invert(normal.getImageData())));
            inverted = registry.get(key + INVERTED);
        }
        return inverted;
    }

    private static ImageData invert(ImageData data) {
        ImageData result = (ImageData) data.clone();
        PaletteData palette = data.palette;
        if (!palette.isDirect) {
            RGB[] colors = new RGB[palette.colors.length];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = opposite(palette.colors[i]);
            }
            result.palette = new PaletteData(colors);
            return result;
        }
        for (int y = 0; y < data.height; y++) {
            for (int x = 0; x < data.width; x++) {
                result.setPixel(x, y, palette.getPixel(opposite(palette.getRGB(data.getPixel(x, y)))));
            }
        }
        return result;
    }

    private static RGB opposite(RGB rgb) {
        return new RGB(255 - rgb.red, 255 - rgb.green, 255 - rgb.blue);
    }
}
