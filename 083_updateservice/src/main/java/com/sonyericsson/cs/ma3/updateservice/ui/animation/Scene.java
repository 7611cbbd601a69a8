package com.sonyericsson.cs.ma3.updateservice.ui.animation;

import java.util.List;

/**
 * Represents a scene currently being animated.
 */
public interface Scene
{
    /**
     * Retrieves the sprites of this scene.
     * 
     * @return a list of sprites that may be animated, may be empty
     */
    List<ImageSprite> getSprites();

    /**
     * Retrieves the timelines of this scene, with all their effects. A scene is internally
     * responsible for moving these forwards in time.
     * 
     * @return a list of animations in this scene, may be empty
     */
    List<Timeline> getTimelines();
}
