package com.sonyericsson.cs.common.utils.image;

import java.awt.geom.AffineTransform;

/**
 * Affine transformation creator that keeps aspect ratio of viewBox and fits
 * within scaled viewBox. This is equal to the <CODE>viewBox</CODE> attribute
 * in an <CODE>svg</CODE> file.
 */
public class AspectFitTransform extends AffineTransform {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new viewBox object.
     * @param viewBoxWidth width of the viewBox
     * @param viewBoxHeight height of the viewBox
     * @param viewPortWidth width of the viewport to scale to.
     * @param viewPortHeight height of the viewport to scale to.
     */
    public AspectFitTransform(final double viewBoxWidth, final double viewBoxHeight, final double viewPortWidth,
            final double viewPortHeight) {
        super(computeScale(viewBoxWidth, viewBoxHeight, viewPortWidth, viewPortHeight), 0,
                0,
                computeScale(viewBoxWidth, viewBoxHeight, viewPortWidth, viewPortHeight),
                computeTranslateX(viewBoxWidth, viewBoxHeight, viewPortWidth, viewPortHeight),
                computeTranslateY(viewBoxWidth, viewBoxHeight, viewPortWidth, viewPortHeight));
    }
    public static boolean mirrored;
    private static double computeScale(final double viewBoxWidth, final double viewBoxHeight,
            final double viewPortWidth, final double viewPortHeight) {
        final double scaleX = viewPortWidth / viewBoxWidth;
        final double scaleY = viewPortHeight / viewBoxHeight;
        return Math.min(scaleX, scaleY);
    }

    private static double computeTranslateX(final double viewBoxWidth, final double viewBoxHeight, 
            final double viewPortWidth, final double viewPortHeight) {
        return centerOffset(viewBoxWidth, viewPortWidth, viewPortHeight / viewBoxHeight);
    }

    private static double computeTranslateY(final double viewBoxWidth, final double viewBoxHeight, 
            final double viewPortWidth, final double viewPortHeight) {
        return centerOffset(viewBoxHeight, viewPortHeight, viewPortWidth / viewBoxWidth);
    }

    private static double centerOffset(final double coordinate, final double viewportSize, final double scale) {
        return Math.max(0.0d, (viewportSize - scale * coordinate) / 2);
    }
}
