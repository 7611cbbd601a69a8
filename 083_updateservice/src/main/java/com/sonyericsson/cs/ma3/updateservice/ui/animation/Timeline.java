package com.sonyericsson.cs.ma3.updateservice.ui.animation;

import java.util.LinkedList;
import java.util.List;

/**
 * A sequential series of animations to be played back over a certain length of time. Effects run in
 * parallel, but several timelines may be added to the same scene.
 */
public class Timeline
{
    private final List<Effect> effects;
    private final int duration;

    /**
     * Creates a new instance.
     * 
     * @param milliseconds
     *            the number of milliseconds that the effect should be played back for
     */
    public Timeline(final int milliseconds)
    {
        effects = new LinkedList<Effect>();
        duration = milliseconds;
    }

    /**
     * Adds an effect to the list of effects to be iterated over.
     * 
     * @param effect
     *            an effect to be added
     */
    public void addEffect(final Effect effect)
    {
        effects.add(effect);
    }

    /**
     * Adds a set of effects at once to this timeline.
     * 
     * @param newEffects
     *            a number of effects that will be added
     */
    public void addEffects(final Effect... newEffects)
    {
        for (Effect e : newEffects)
        {
            addEffect(e);
        }
    }

    /**
     * Retrieves the effects in this timeline.
     * 
     * @return a list of effects, may be empty, never null
     */
    List<Effect> getEffects()
    {
        return effects;
    }

    /**
     * Queries the duration of this timeline.
     * 
     * @return an integer, the number of milliseconds that this animation will take
     */
    public int getDuration()
    {
        return duration;
    }

    /**
     * Starts this timeline.
     */
    void start()
    {
        for (Effect effect : effects)
        {
            effect.start();
        }
    }

    /**
     * Finishes this timeline.
     */
    void finish()
    {
        for (Effect effect : effects)
        {
            effect.finish();
        }
    }

    /**
     * Applies the active effects to the timeline.
     * 
     * @param animationProgress
     *            a value ranging from 0.0 to 1.0 indicating how far thorugh the animation we are
     */
    void apply(final float animationProgress)
    {
        for (Effect effect : effects)
        {
            effect.apply(animationProgress);
        }
    }
}
