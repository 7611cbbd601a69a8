package com.sonyericsson.cs.ma3.updateservice.ui.animation;

import java.awt.Point;
import java.util.List;

/**
 * Can translate / offset scenes by a certain amount in X and Y.
 */
public class SceneTranslator
{
    /**
     * Private constructor, only static translator routines available.
     */
    private SceneTranslator()
    {
        // Empty
    }

    /**
     * Translates (offsets) positions of all sprites and move targets in this scene by the given
     * amounts.
     * 
     * @param scene
     *            the scene to check out
     * @param offsetX
     *            the amount in pixels to translate in the X
     * @param offsetY
     *            the amount in pixels to translate in the Y
     */
    public static void translate2(final Scene scene, final int offsetX, final int offsetY)
    {
        List<ImageSprite> sprites = scene.getSprites();
        translateSprites(sprites, offsetX, offsetY);
        List<Timeline> timelines = scene.getTimelines();
        for (Timeline timeline : timelines)
        {
            List<Effect> effects = timeline.getEffects();
            translateEffects(effects, offsetX, offsetY);
        }
    }

    /**
     * Iterates over the sprites in this scene, and offsets them by the indicated offsets.
     * 
     * @param sprites
     *            a list of sprites, that may be empty
     * @param deltaX
     *            the amount to translate in the X
     * @param deltaY
     *            the amount to translate in the Y
     */
    static void translateSprites(final List<ImageSprite> sprites, final int deltaX, final int deltaY)
    {
        for (ImageSprite sprite : sprites)
        {
            Point p = sprite.getPosition();
            p.translate(deltaX, deltaY);
        }
    }

    /**
     * Iterates over the effects and offsets the targets of any found move effects.
     * 
     * @param effects
     *            a list of effects to iterate over, may be empty
     * @param deltaX
     *            the amount to translate in the X
     * @param deltaY
     *            the amount to translate in the Y
     */
    static void translateEffects(final List<Effect> effects, final int deltaX, final int deltaY)
    {
        for (Effect effect : effects)
        {
            while (effect instanceof MoveToEffect)
            {
                MoveToEffect moveTo = (MoveToEffect)effect;
                Point p = moveTo.getTarget();
                p.translate(deltaX, deltaY);
                break;
            }
        }
    }
}
