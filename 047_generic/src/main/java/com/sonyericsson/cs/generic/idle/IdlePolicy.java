package com.sonyericsson.cs.generic.idle;

/**
 * Describes a policy for when {@link IdleAware} objects may perform their
 * idle work.
 */
public interface IdlePolicy
{
    /**
     * Says whether the component is eligible for its idle work.
     *
     * @param component the component about which an idle status is asked.
     * @return {@code true} if the component is eligible; {@code false} otherwise.
     */
    boolean isEligible(IdleAware component);

    boolean isBlocked(IdleAware component);
}
