/*
 * Builds a transform that scales a source rectangle by one uniform factor so it fits inside a
 * destination rectangle, and centres it along the axis that has room to spare. The constructor
 * puts the same fit scale in both diagonal slots and takes each translation from the static
 * helpers.
 */
package com.sonyericsson.cs.generic.image;

import java.awt.geom.AffineTransform;

class AspectFitTransform extends AffineTransform {
	private static final long serialVersionUID = 1L;

	public AspectFitTransform(double srcWidth, double srcHeight, double dstWidth, double dstHeight) {
		super(
				fitScale(srcWidth, srcHeight, dstWidth, dstHeight),
				0,
				0,
				fitScale(srcWidth, srcHeight, dstWidth, dstHeight),
				fitOffsetX(srcWidth, srcHeight, dstWidth, dstHeight),
				fitOffsetY(srcWidth, srcHeight, dstWidth, dstHeight));
	}

	private static double fitScale(double srcWidth, double srcHeight, double dstWidth, double dstHeight) {
		return Math.min(dstWidth / srcWidth, dstHeight / srcHeight);
	}

	private static double fitOffsetX(double srcWidth, double srcHeight, double dstWidth, double dstHeight) {
		// This uses the height ratio. When that ratio is the smaller one it is the scale, and the
		// width gets centred. Otherwise the offset comes out negative and is clamped to 0. For
		// 200x100 into 100x100, x is 0 and y is (100-50)/2 = 25.
		return centerOffset(srcWidth, dstWidth, dstHeight / srcHeight);
	}

	private static double fitOffsetY(double srcWidth, double srcHeight, double dstWidth, double dstHeight) {
		return centerOffset(srcHeight, dstHeight, dstWidth / srcWidth);
	}

	private static double centerOffset(double length, double containerLength, double scale) {
		return Math.max(0, (containerLength - scale * length) / 2);
	}
}
