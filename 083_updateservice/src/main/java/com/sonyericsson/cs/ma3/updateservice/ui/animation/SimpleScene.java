package com.sonyericsson.cs.ma3.updateservice.ui.animation;

import com.sonyericsson.cs.ma3.updateservice.ui.util.ImageLoader;

import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.List;

/**
 * A basic, direct scene container with no logic.
 */
public class SimpleScene implements Scene
{
    private final List<ImageSprite> sprites;
    private final List<Timeline> timelines;

    /**
     * Creates a new empty instance.
     */
    public SimpleScene()
    {
        sprites = new LinkedList<ImageSprite>();
        timelines = new LinkedList<Timeline>();
    }

    /**
     * Creates an empty timeline and adds it of this scene.
     * 
     * @param timelineDuration
     *            the duration in milliseconds of the timeline
     * @return a timeline, which may afterwards be populated
     */
    public Timeline createTimeline(final int timelineDuration)
    {
        Timeline timeline = new Timeline(timelineDuration);
        timelines.add(timeline);
        return timeline;
    }

    /**
     * Adds a sprite to this scene.
     * 
     * @param spriteImage
     *            the name of an image to load as a sprite, e.g. /package/image.png
     * @param x
     *            the location X of the sprite, in pixels
     * @param y
     *            the location Y of the sprite, in pixels
     * @return a sprite for further updates, e.g. for animation
     */
    public ImageSprite addSprite(final String spriteImage, final int x, final int y)
    {
        BufferedImage image = ImageLoader.loadImage(spriteImage);
        String spriteName = spriteImage;
        if (spriteName.indexOf("/") != -1) { // NOPMD, we really do want to use indexOf for this
            spriteName = spriteName.substring(spriteName.indexOf("/") + 1);
        }
        return addSprite(spriteName, image, x, y);
    }

    /**
     * See {@link #addSprite(String, int, int)}. This should be used to create non-image sprites.
     * 
     * @param spriteName
     *            the short name of the sprite, as it might turn up in logging etc
     * @param image
     *            a non-null image to add as a sprite
     * @param position
     *            the position to add the sprite to
     * @return the sprite object in this scene
     */
    public ImageSprite addSprite(final String spriteName, final Image image, final Point position)
    {
        ImageSprite sprite = new ImageSprite(spriteName, image, position);
        sprites.add(sprite);
        return sprite;
    }

    /**
     * See {@link #addSprite(String, Image, Point)}.
     * 
     * @param spriteName
     *            the short name of the sprite
     * @param image
     *            a non-null image to add as a sprite
     * @param x
     *            the location X of the sprite, in pixels
     * @param y
     *            the location Y of the sprite, in pixels
     * @return the sprite object in this scene
     */
    public ImageSprite addSprite(final String spriteName, final Image image, final int x, final int y)
    {
        ImageSprite sprite = new ImageSprite(spriteName, image, new Point(x, y));
        sprites.add(sprite);
        return sprite;
    }

    /**
     * Changes the state of the indicated sprites to reflect hiding them from the screen. This
     * method causes a hide as opposed to using a timeline, i.e. it doesn't act on a sub-tick basis.
     * For the opposite, use a {@link Timeline} and {@link Effect}s such as
     * {@link #addFadeEffects(Timeline, AnimationType, ImageSprite...)} or
     * {@link VisibilityEffect}.
     * 
     * @param spritesToHide
     *            the sprites to make invisible
     */
    public void hideSprites(final ImageSprite... spritesToHide)
    {
        for (ImageSprite sprite : spritesToHide)
        {
            sprite.setAlpha(0.0f);
        }
    }

    /**
     * Adds a number of fading effects to a timeline. See {@link FadeEffect}.
     * 
     * @param timeline
     *            the timeline to act upon
     * @param direction
     *            the type of fade (in / out) that should be effected
     * @param spritesToFade
     *            the sprites to apply the fade effect on
     */
    public void addFadeEffects(
        final Timeline timeline,
        final AnimationType direction,
        final ImageSprite... spritesToFade)
    {
        for (ImageSprite sprite : spritesToFade)
        {
            FadeEffect fade = new FadeEffect(sprite, direction);
            timeline.addEffect(fade);
        }
    }

    /* (non-Javadoc)
     * @see com.sonyericsson.cs.ma3.updateservice.ui.animation.Scene#getSprites()
     */
    @Override
    public List<ImageSprite> getSprites()
    {
        return sprites;
    }

    /* (non-Javadoc)
     * @see com.sonyericsson.cs.ma3.updateservice.ui.animation.Scene#getTimelines()
     */
    @Override
    public List<Timeline> getTimelines()
    {
        return timelines;
    }
}
