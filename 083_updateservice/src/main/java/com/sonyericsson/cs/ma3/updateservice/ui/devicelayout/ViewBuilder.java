package com.sonyericsson.cs.ma3.updateservice.ui.devicelayout;

import com.sonyericsson.cs.ma3.updateservice.ui.animation.Scene;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.SimpleScene;

/**
 * Blank placeholder: builds the connection scenes of an accessory (the connect scene and the
 * alternate scene shown while it is identified). Their drawings are not in the repository, so each
 * scene holds no sprites and draws nothing.
 */
public class ViewBuilder {

    /**
     * @return the connect scene.
     */
    public Scene build() {
        return new SimpleScene();
    }

    /**
     * @return the alternate scene.
     */
    public Scene buildAlternate() {
        return new SimpleScene();
    }
}
