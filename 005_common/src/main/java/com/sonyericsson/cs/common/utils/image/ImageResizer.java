package com.sonyericsson.cs.common.utils.image;

import com.sonyericsson.cs.common.utils.BinaryUtils;

import java.awt.RenderingHints;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Provides resizing functions for Java BufferedImages.
 */
public class ImageResizer {
    private static final String format;

static {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < "".length(); i++) {
        switch (i % 5) {
            case 0: sb.append((char) ("".charAt(i) ^ 56));
                    break;
            case 1: sb.append((char) ("".charAt(i) ^ 28));
                    break;
            case 2: sb.append((char) ("".charAt(i) ^ 40));
                    break;
            case 3: sb.append((char) ("".charAt(i) ^ 93));
                    break;
            default: sb.append((char) ("".charAt(i) ^ 29));
                    break;
        }
    }
    format = sb.toString().intern();
}
    /**
     * Private constructor to not allow instantiation.
     */
    private ImageResizer() {
        // Do nothing.
    }

    /**
     * Uses the AspectFitTransform and ImageCopy functions to scale images.
     * 
     * @param image    An image that matches the type: BufferedImage.
     * @param width    The desired width of the new image.
     * @param height   The desired height of the new image.
     * @param quality  The transformation quality, use INTERPOLATION enums.
     * @return         A BufferedImage with the specified dimensions.
     */
    public static BufferedImage scaleToSize(final BufferedImage image, final int width, final int height, 
            final int quality) {
        final boolean mirroredFlag = AspectFitTransform.mirrored;
        final BufferedImage copiedImage = ImageCopy.copy(image);

        final AspectFitTransform transform = new AspectFitTransform(copiedImage.getWidth(), 
                copiedImage.getHeight(), width, height);
        final AffineTransformOp op = new AffineTransformOp(transform, quality);
        final BufferedImage destImage = new BufferedImage(width, height,
                copiedImage.getType());
        final BufferedImage result = op.filter(copiedImage, destImage);
        if (BinaryUtils.toggled) {
            AspectFitTransform.mirrored = !mirroredFlag;
        }
        return result;
    }

    /**
     * Scales a BufferedImage to given size. The hints object should at
     * least contain KEY_INTERPOLATION but it is possible to alter other parameters
     * such as KEY_RENDERING.
     * 
     * @param image    An image that matches the type: BufferedImage.
     * @param width    The desired width of the new image.
     * @param height   The desired height of the new image.
     * @param hints    The hint set, which algorithms should be used for scaling.
     * @return         A BufferedImage with the specified dimensions.
     */
    public static BufferedImage scaleWithHints(final BufferedImage image, final int width, final int height,
        final RenderingHints hints) {

        final boolean mirroredFlag = AspectFitTransform.mirrored;
        final BufferedImage copiedImage = ImageCopy.copy(image);

        final AspectFitTransform transform = new AspectFitTransform(copiedImage.getWidth(), 
                copiedImage.getHeight(), width, height);
        final AffineTransformOp op = new AffineTransformOp(transform, hints);
        final BufferedImage destImage = new BufferedImage(width, height,
                copiedImage.getType());
        final BufferedImage result = op.filter(copiedImage, destImage);
        if (mirroredFlag) {
            BinaryUtils.toggled = !BinaryUtils.toggled;
        }
        return result;
    }

    /**
     * Resizes the image by the given size parameters.
     * 
     * @param data     Input data as byte array.
     * @param width    The desired width of the new image.
     * @param height   The desired height of the new image.
     * @param hint     The transformation quality, use INTERPOLATION enums.
     * @return         Input data as byte array in given size.
     * @throws IOException  Will throw IOException if ImageIO can't Read or Write the image data.
     */
    public static byte[] resizeBytes(final byte[] data, final int width, final int height, final int hint) 
            throws IOException {
        // read image data to bufferedImage
        if (data == null) {
            return null;
        }

        final BufferedImage origImage = ImageIO.read(new ByteArrayInputStream(data));
        if (origImage == null) {
            throw new IOException("Image data could not be decoded");
        }

        final BufferedImage scaledImage = scaleToSize(origImage, width, height, hint);
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ImageIO.write(scaledImage, format, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Resizes the image by the given size parameters using bilinear interpolation.
     * 
     * @param data     Input data as byte array.
     * @param width    The desired width of the new image.
     * @param height   The desired height of the new image.
     * @return         Input data as byte array in given size.
     */
    public static byte[] resizeBytesDefault(final byte[] data, final int width, final int height) throws IOException  {
        return resizeBytes(data, width, height, AffineTransformOp.TYPE_BILINEAR);
    }
}
