package com.sonyericsson.cs.ma3.updateservice.ui.devicelayout;

import com.sonyericsson.cs.ma.domain.product.SocketPlacement;
import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma.domain.product.Side;

import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * Blank placeholder: the base of the product layouts whose pictures and button points are not in the
 * repository. A blank layout has no images and no points; it keeps the product's socket type and
 * placement.
 */
abstract class BlankLayout implements ProductLayout {

    private final SocketType product;

    private final SocketPlacement position;

    /**
     * @param product
     *            The product kind.
     * @param position
     *            The position of the anchor point.
     */
    BlankLayout(final SocketType product, final SocketPlacement position) {
        this.product = product;
        this.position = position;
    }

    @Override
    public BufferedImage getPrimaryImage() {
        return null;
    }

    @Override
    public BufferedImage getSecondaryImage() {
        return null;
    }

    @Override
    public Point getCenter() {
        return null;
    }

    @Override
    public Point getPoint(final int size) {
        return null;
    }

    @Override
    public Point getOffset(final int size) {
        return null;
    }

    @Override
    public SocketType getProductKind() {
        return this.product;
    }

    @Override
    public Side getFeatureSet() {
        return this.position == null ? null : this.position.getSide();
    }
}
