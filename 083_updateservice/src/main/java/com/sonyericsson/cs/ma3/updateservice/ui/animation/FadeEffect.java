package com.sonyericsson.cs.ma3.updateservice.ui.animation;

/**
 * Fades an image in or out. This can also be achieved using the
 * {@link SimpleScene#hideSprites(ImageSprite...)} method, but usually we want to have an explicit
 * timeline.
 */
public class FadeEffect extends Effect
{
    private final AnimationType direction;

    /**
     * Creates a new instance.
     * 
     * @param spriteToFade
     *            the sprite to fade
     * @param fadeType
     *            whether we should fade in or out
     */
    public FadeEffect(final ImageSprite spriteToFade, final AnimationType fadeType)
    {
        super(spriteToFade);
        direction = fadeType;
    }

    @Override
    void apply(final float fade)
    {
        if (direction == AnimationType.FadeIn)
        {
            sprite.setAlpha(fade);
        }
        else
        {
            sprite.setAlpha(1.0f - fade);
        }
    }
}
