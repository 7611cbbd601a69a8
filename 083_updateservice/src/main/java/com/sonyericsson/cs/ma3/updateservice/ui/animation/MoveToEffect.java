package com.sonyericsson.cs.ma3.updateservice.ui.animation;

import java.awt.Point;

/**
 * An effect that moves an image to a specified location. Use {@link MoveByEffect} for relative
 * moves.
 */
public class MoveToEffect extends Effect
{
    private final Point current;
    private final Point target;
    private int deltaX;
    private int deltaY;
    private Point start;

    /**
     * Creates a new instance.
     * 
     * @param spriteToMove
     *            a sprite to apply the animation to
     * @param targetLocation
     *            the target location to move this sprite to
     */
    public MoveToEffect(final ImageSprite spriteToMove, final Point targetLocation)
    {
        this(spriteToMove, targetLocation.x, targetLocation.y);
    }

    /**
     * Creates a new instance.
     * 
     * @param spriteToMove
     *            a sprite to apply the animation to
     * @param posX
     *            the target location to move this sprite to, X
     * @param posY
     *            the target location to move this sprite to, Y
     */
    public MoveToEffect(final ImageSprite spriteToMove, final int posX, final int posY)
    {
        super(spriteToMove);
        // This must not point to the same object as what we update #current, of course!
        target = new Point(posX, posY);
        current = new Point();

    }

    /**
     * Note: this has package visibility, since it should only be called as a part of scene
     * translation.
     * 
     * @return the current desired target of this move effect, never null
     */
    Point getTarget()
    {
        return target;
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
        deltaX = target.x - start.x;
        deltaY = target.y - start.y;
    }
}
