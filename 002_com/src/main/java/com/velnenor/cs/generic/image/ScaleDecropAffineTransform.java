/*
 * Builds a uniform scale-and-centre transform that fits a source rectangle inside a destination
 * rectangle without distortion. The scale is the smaller side ratio; 400x200 into 100x100 gives
 * 0.25.
 */
package com.velnenor.cs.generic.image;

import java.awt.geom.AffineTransform;

/**
 * This class creates an Affine Transform that scales the image and decrops if needed.
 */
class ScaleDecropAffineTransform extends AffineTransform {

    private static final long serialVersionUID = 1L;

    public ScaleDecropAffineTransform(double widthSrc, double heightSrc, double widthDst, double heightDst) {
        super(createScale(widthSrc, heightSrc, widthDst, heightDst), 0, 0, createScale(widthSrc, heightSrc, widthDst,
                heightDst), createTranslationX(widthSrc, heightSrc, widthDst, heightDst), createTranslationY(widthSrc,
                heightSrc, widthDst, heightDst));

    }

    private static double createScale(double widthSrc, double heightSrc, double widthDst, double heightDst) {
        return Math.min(widthDst / widthSrc, heightDst / heightSrc);
    }

    private static double createTranslationX(double widthSrc, double heightSrc, double widthDst, double heightDst) {

        return createTranslation(widthSrc, widthDst, heightDst / heightSrc);

    }

    private static double createTranslationY(double widthSrc, double heightSrc, double widthDst, double heightDst) {
        return createTranslation(heightSrc, heightDst, widthDst / widthSrc);
    }

    /**
     * Each axis is passed the other axis's ratio. When that ratio is the smaller, it is the real
     * scale and centres this axis; when it is larger, the value is at most zero and clamps to 0.
     * For 400x200 into 100x100, Y gets (100-200*0.25)/2 = 25.
     */
    private static double createTranslation(double sourceSize, double destSize, double scale) {
        return Math.max(0, (destSize - (sourceSize * scale)) / 2);
    }
}
