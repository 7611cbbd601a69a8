package com.sonyericsson.cs.ma3.updateservice.ui.devicelayout;

import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.SocketPlacement;
import com.sonyericsson.cs.ma.domain.product.SocketType;

/**
 * Blank placeholder: the layout of a touch phone with rounded corners and a row of buttons. Its picture
 * is not in the repository, so it has no images and no points.
 */
class RoundedFourLayout extends BlankLayout {

    /**
     * @param product
     *            The product kind.
     * @param position
     *            The position of the anchor point.
     * @param button
     *            The button hint.
     * @param buttons
     *            The number of buttons drawn.
     */
    RoundedFourLayout(final SocketType product, final SocketPlacement position, final FlashModeButton button,
            final int buttons) {
        super(product, position);
    }
}
