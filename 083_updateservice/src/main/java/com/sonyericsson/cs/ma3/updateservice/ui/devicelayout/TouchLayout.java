package com.sonyericsson.cs.ma3.updateservice.ui.devicelayout;

import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.SocketPlacement;
import com.sonyericsson.cs.ma.domain.product.SocketType;

/**
 * Blank placeholder: the layout of a touch phone. Its picture is not in the repository, so it has no images
 * and no points.
 */
class TouchLayout extends BlankLayout {

    /**
     * @param product
     *            The product kind.
     * @param position
     *            The position of the anchor point.
     * @param button
     *            The button hint.
     */
    TouchLayout(final SocketType product, final SocketPlacement position, final FlashModeButton button) {
        super(product, position);
    }
}
