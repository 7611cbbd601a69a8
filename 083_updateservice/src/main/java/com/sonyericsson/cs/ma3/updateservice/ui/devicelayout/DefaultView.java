package com.sonyericsson.cs.ma3.updateservice.ui.devicelayout;

import com.sonyericsson.cs.ma3.updateservice.ui.animation.SimpleScene;

/**
 * Blank placeholder: the connection scene of a card-slot product. Its drawing is not in the repository,
 * so the scene holds no sprites and draws nothing.
 */
public class DefaultView extends SimpleScene {

    /**
     * Creates the scene.
     */
    public DefaultView() {
        super();
    }
}
