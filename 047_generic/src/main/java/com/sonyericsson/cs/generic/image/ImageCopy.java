/*
 * Copies an image pixel by pixel into a new image of the same size, whose type is always
 * TYPE_INT_ARGB whatever the input's type.
 */
package com.sonyericsson.cs.generic.image;

import java.awt.image.BufferedImage;

class ImageCopy {
	public static BufferedImage copyImage(BufferedImage input) {
		BufferedImage result = new BufferedImage(input.getWidth(), input.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < result.getWidth(); ++x) {
			for (int y = 0; y < result.getHeight(); ++y) {
				result.setRGB(x, y, input.getRGB(x, y));
			}
		}
		return result;
	}
}
