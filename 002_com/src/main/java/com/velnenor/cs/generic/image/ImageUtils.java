/*
 * Static helpers that derive new images from an existing one by copying, quarter-turn rotation,
 * conversion to the default screen's colour model, a fading mirror below, and a left-right flip.
 * toCompatibleImage returns its own argument when the colour models already match, and rotateImage
 * can finish by calling it.
 */
package com.velnenor.cs.generic.image;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

public final class ImageUtils {

    private static final Color TRANSPARENT = new Color(0, 0, 0, 0);

    private ImageUtils() {
        // prevent instantiation
    }

    public static BufferedImage copyImage(BufferedImage image) {
        // TYPE_CUSTOM is not accepted by the BufferedImage constructor, so such images are copied
        // into ARGB; every other type is kept.
        int type = image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType();
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), type);
        Graphics2D g = copy.createGraphics();
        g.drawImage(image, null, 0, 0);
        g.dispose();
        return copy;
    }

    public static BufferedImage rotateImage(BufferedImage image, int times, boolean addToPlatform) {
        int w;
        int h;
        // An odd number of quarter turns swaps the sides; times 1 on a 200x100 image gives a
        // 100x200 canvas.
        if (times % 2 == 0) {
            w = image.getWidth();
            h = image.getHeight();
        } else {
            w = image.getHeight();
            h = image.getWidth();
        }
        BufferedImage newImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        AffineTransform transform = AffineTransform.getQuadrantRotateInstance(times, w / 2, h / 2);
        // The rotation is about the new canvas centre, so when the sides swap, the image is first
        // shifted by half the size difference; for 200x100 turned once the shift is (-50, 50).
        if (w != image.getWidth()) {
            transform.concatenate(AffineTransform.getTranslateInstance((w - image.getWidth()) / 2,
                    (h - image.getHeight()) / 2));
        }
        Graphics2D g = newImage.createGraphics();
        g.drawRenderedImage(image, transform);
        g.dispose();
        if (addToPlatform) {

            newImage = toCompatibleImage(newImage);
        }
        return newImage;
    }

    /**
     * Colour models that differ are handled by redrawing into an image made by the screen
     * configuration, with the same transparency mode.
     */
    public static BufferedImage toCompatibleImage(BufferedImage image) {
        GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration();
        ColorModel colorModel = gc.getColorModel();
        ColorModel cm = image.getColorModel();
        if (cm.equals(colorModel)) {
            return image;
        } else {
            BufferedImage compatibleImage = gc.createCompatibleImage(image.getWidth(), image
                    .getHeight(), image.getTransparency());
            Graphics g = compatibleImage.getGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
            return compatibleImage;
        }
    }

    public static BufferedImage createReflection(final BufferedImage image, Color backgroundRgb,
            float reflectionSize) {
        if (image == null) {
            throw new IllegalArgumentException("cannot create reflection for null");
        }
        // reflectionSize is the result height as a multiple of the source height; 1.5 on a
        // 100-pixel image gives 150 rows, the original on top and a 50-row band below.
        float height = (image.getHeight() * reflectionSize);
        BufferedImage reflection = new BufferedImage(image.getWidth(), (int) height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D reflectionGc = (Graphics2D) reflection.getGraphics();
        reflectionGc.drawImage(image, 0, 0, null);
        // The clip keeps the mirrored draw inside the band; the source rows are drawn bottom to
        // top, squeezed to the band height.
        reflectionGc.setClip(0, image.getHeight(), image.getWidth(),
                (int) (image.getHeight() * (reflectionSize - 1)));
        reflectionGc.drawImage(image, 0, image.getHeight(), image.getWidth(), (int) height, 0, image.getHeight(),
                image.getWidth(), 0, null);
        reflectionGc.setPaint(new GradientPaint(0, image.getHeight(), backgroundRgb, 0, (int) (image.getHeight()
                * reflectionSize), TRANSPARENT));
        // DstIn keeps the drawn pixels but scales their alpha by the gradient's, fading the band
        // to fully transparent at its bottom.
        reflectionGc.setComposite(AlphaComposite.DstIn);
        reflectionGc.fillRect(0, image.getHeight(), image.getWidth(), (int) (image.getHeight() * reflectionSize - 1));
        reflectionGc.dispose();
        return reflection;
    }

    public static BufferedImage flipImage(BufferedImage image) {
        // Scaling x by -1 moves the image to negative x, and the translate by minus the width
        // brings it back, so x maps to width minus x.
        AffineTransform at = AffineTransform.getScaleInstance(-1, 1);
        at.translate(-image.getWidth(null), 0);
        AffineTransformOp op = new AffineTransformOp(at, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
        return op.filter(image, null);
    }
}
