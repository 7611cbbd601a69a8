package com.sonyericsson.cs.ma3.updateservice.ui.devicelayout;

import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.Scene;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.SimpleScene;

/**
 * Blank placeholder: builds the scene of a product layout shown while the product is identified. Its
 * animation is not in the repository, so the scene holds no sprites and draws nothing.
 */
class ExtendedScene implements SceneBuilder {

    /**
     * @param layout
     *            The product layout.
     * @param button
     *            The button hint.
     */
    ExtendedScene(final ProductLayout layout, final FlashModeButton button) {
        super();
    }

    @Override
    public Scene build() {
        return new SimpleScene();
    }
}
