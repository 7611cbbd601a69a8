package com.sonyericsson.cs.ma3.updateservice.ui.animation;

/**
 * Toggles visibility on or off at the end of an animation.
 */
public class VisibilityEffect extends Effect
{
    private final boolean visible;

    /**
     * Creates a new instance.
     * 
     * @param spriteToMove
     *            the sprite to move
     * @param visibility
     *            the visibility to set
     */
    public VisibilityEffect(final ImageSprite spriteToMove, final boolean visibility)
    {
        super(spriteToMove);
        visible = visibility;
    }

    @Override
    void apply(final float animationProgress)
    {
        // No processing at all during apply
    }

    @Override
    void finish()
    {
        if (visible)
        {
            sprite.setAlpha(1.0f);
        }
        else
        {
            sprite.setAlpha(0.0f);
        }
    }

}
