/*
 * Copies any image pixel by pixel into a new image of the same size that stores packed ARGB
 * integers, so later steps always work on one fixed pixel layout.
 */
package com.velnenor.cs.generic.image;

import java.awt.image.BufferedImage;

class ArgbImageCreator {

    private ArgbImageCreator() {
        // To hide implicit public
    }

    public static BufferedImage createImage(final BufferedImage source) {
        BufferedImage bufferedImage = new BufferedImage(source.getWidth(), source.getHeight(),
                BufferedImage.TYPE_INT_ARGB);
        for (int pixelX = 0; pixelX < bufferedImage.getWidth(); pixelX++) {
            for (int pixelY = 0; pixelY < bufferedImage.getHeight(); pixelY++) {
                bufferedImage.setRGB(pixelX, pixelY, source.getRGB(pixelX, pixelY));
            }
        }
        return bufferedImage;
    }
}
