package com.sonyericsson.cs.ma3.updateservice.ui.devicelayout;

import com.sonyericsson.cs.ma3.updateservice.ui.animation.Scene;

/**
 * Builds the scene of a product layout.
 */
interface SceneBuilder {

    /**
     * @return the built scene.
     */
    Scene build();
}
