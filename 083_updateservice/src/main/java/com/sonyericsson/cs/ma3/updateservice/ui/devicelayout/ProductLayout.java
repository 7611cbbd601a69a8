/*
 * Contract for the layout handed to the scene builders: two images, a center, points and offsets
 * looked up by integer id, product kind and a Side value.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.devicelayout;

import com.sonyericsson.cs.ma.domain.product.Side;
import com.sonyericsson.cs.ma.domain.product.SocketType;

import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * Product layout.
 */
interface ProductLayout {
    BufferedImage getPrimaryImage();

    BufferedImage getSecondaryImage();

    Point getCenter();

    Point getPoint(int id);

    Point getOffset(int id);

    SocketType getProductKind();

    Side getFeatureSet();
}
