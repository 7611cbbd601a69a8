package com.sonyericsson.cs.ma3.updateservice.ui.devicelayout;

import com.sonyericsson.cs.ma3.updateservice.ui.animation.SimpleScene;

/**
 * The scene of a product that has no button to show: it holds no sprites and draws nothing.
 */
public class EmptyView extends SimpleScene {

    /**
     * Creates the empty scene.
     */
    public EmptyView() {
        super();
    }
}
