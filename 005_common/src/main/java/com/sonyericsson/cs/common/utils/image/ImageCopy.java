package com.sonyericsson.cs.common.utils.image;

import java.awt.image.BufferedImage;

/**
 * Utility to copy images to new images of same size but type INT ARGB.
 */
public class ImageCopy {
    /**
     * Private constructor to not allow instantiation.
     */
    private ImageCopy() {
        // nothing
    }

    /**
     * copies an image.
     * @param image image to copy.
     * @return new copy of image.
     */
    public static BufferedImage copy(final BufferedImage image) {
        final BufferedImage newImage = new BufferedImage(image.getWidth(), image.getHeight(),
                BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < newImage.getWidth(); i++) {
            for (int j = 0; j < newImage.getHeight(); j++) {
                newImage.setRGB(i, j, image.getRGB(i, j));
            }
        }
        return newImage;
    }
}
