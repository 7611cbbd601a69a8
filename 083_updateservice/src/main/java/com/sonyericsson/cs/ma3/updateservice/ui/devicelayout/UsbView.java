package com.sonyericsson.cs.ma3.updateservice.ui.devicelayout;

import com.sonyericsson.cs.ma.fc.domain.product.HardwareSpec;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.SimpleScene;

/**
 * Blank placeholder: the USB cable scene of a product with no button. Its drawing is not in the
 * repository, so the scene holds no sprites and draws nothing.
 */
public class UsbView extends SimpleScene {

    /**
     * Creates the scene.
     *
     * @param productInfo
     *            how the product is connected.
     */
    public UsbView(final HardwareSpec productInfo) {
        super();
    }
}
