package com.sonyericsson.cs.ma3.updateservice.ui.animation;

/**
 * An effect that can run for a period of time and move a certain object over time. Common effects
 * include {@link MoveToEffect movement}.
 */
abstract class Effect
{
    protected final ImageSprite sprite;

    /**
     * Creates a new instance.
     * 
     * @param effectSprite
     *            The sprite to apply the effect to
     */
    Effect(final ImageSprite effectSprite)
    {
        sprite = effectSprite;
    }

    /**
     * Applies the effect to the sprite associated with this effect.
     * 
     * @param animationProgress
     *            The progress of the animation as a number ranging from 0.0 to 1.0
     */
    abstract void apply(final float animationProgress);

    /**
     * Begins applying the effect. This may be used to initialize effects lazily, for instance for
     * {@link MoveByEffect#start() moves by relative amounts}.
     */
    void start()
    {
        // This default implementation has no start state
    }

    /**
     * Finishes effects. Effects are allowed to make a last small change to this, like
     * {@link VisibilityEffect#finish()}.
     */
    void finish()
    {
        // The default implementation causes no finishing action.
    }
}
