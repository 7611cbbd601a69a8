package com.sonyericsson.cs.ma3.updateservice.ui.animation;

import java.awt.Point;

/**
 * Moves an image specified offset from its starting location.
 */
public class MoveByEffect extends Effect
{
    private final Point current;
    private final int deltaX;
    private final int deltaY;
    private Point start;

    /**
     * Creates a new instance.
     * 
     * @param spriteToMove
     *            a sprite to apply the animation to
     * @param deltaPixels
     *            How far the sprite should move (relative, x/y are added to the current position)
     */
    public MoveByEffect(final ImageSprite spriteToMove, final Point deltaPixels)
    {
        this(spriteToMove, deltaPixels.x, deltaPixels.y);
    }

    /**
     * Creates a new instance.
     * 
     * @param spriteToMove
     *            a sprite to apply the animation to
     * @param dX
     *            the target location to move this sprite to, as a delta, X
     * @param dY
     *            the target location to move this sprite to, as a delta, Y
     */
    public MoveByEffect(final ImageSprite spriteToMove, final int dX, final int dY)
    {
        super(spriteToMove);
        deltaX = dX;
        deltaY = dY;
        current = new Point();
    }

    @Override
    void apply(final float animationProgress)
    {
        current.x = (int)(start.x + deltaX * animationProgress);
        current.y = (int)(start.y + deltaY * animationProgress);
        sprite.setPosition(current);
    }

    @Override
    void start()
    {
        start = new Point(sprite.getPosition());
    }
}
