/*
 * Rescales an image to exactly the requested width and height, keeping proportions and centring
 * it, with uncovered areas left transparent. Each path normalises the input to ARGB, builds the
 * fit transform and filters into a new destination of the target size. The byte-array variants
 * decode with ImageIO first and encode the result as PNG.
 */
package com.velnenor.cs.generic.image;

import java.awt.RenderingHints;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ScaledDecroppedImageCreator {

    private ScaledDecroppedImageCreator() {
        // To hide implicit public
    }

    public static BufferedImage createImage(final BufferedImage image, int width, int height, int interpolationType) {
        // Converting first guarantees TYPE_INT_ARGB, so the destination created below gets a
        // valid, non-custom type.
        BufferedImage argbImage = ArgbImageCreator.createImage(image);

        ScaleDecropAffineTransform rescaleOp = new ScaleDecropAffineTransform(argbImage.getWidth(), argbImage
                .getHeight(), width, height);

        AffineTransformOp transformOperation = new AffineTransformOp(rescaleOp, interpolationType);

        BufferedImage destinationImage = new BufferedImage(width, height, argbImage.getType());

        // Whatever the transform maps outside the destination is cropped, and pixels it never
        // reaches keep their initial zero, fully transparent value.
        return transformOperation.filter(argbImage, destinationImage);
    }

    public static BufferedImage createImage(final BufferedImage image, int width, int height,
            RenderingHints renderingHints) {
        BufferedImage argbImage = ArgbImageCreator.createImage(image);

        ScaleDecropAffineTransform rescaleOp = new ScaleDecropAffineTransform(argbImage.getWidth(), argbImage
                .getHeight(), width, height);

        AffineTransformOp transformOperation = new AffineTransformOp(rescaleOp, renderingHints);

        BufferedImage destinationImage = new BufferedImage(width, height, argbImage.getType());

        return transformOperation.filter(argbImage, destinationImage);
    }

    public static byte[] createImage(final byte[] image, int width, int height, int interpolationType)
            throws IOException {
        // A null input returns null rather than throwing, while bytes that ImageIO cannot decode
        // raise IOException.
        byte[] contents = null;
        if (image != null) {

            BufferedImage sourceImage = ImageIO.read(new ByteArrayInputStream(image));
            if (sourceImage == null) {
                throw new IOException("Image data could not be decoded");
            }

            BufferedImage argbImage = createImage(sourceImage, width, height, interpolationType);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(argbImage, "png", baos);
            contents = baos.toByteArray();
        }
        return contents;

    }

    public static byte[] createImage(final byte[] image, int width, int height) throws IOException {
        // Bilinear interpolation is the default when no type is given.
        return createImage(image, width, height, AffineTransformOp.TYPE_BILINEAR);
    }
}
