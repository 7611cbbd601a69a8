package com.sonyericsson.cs.ma3.updateservice.ui.animation;

/**
 * Whether a {@link FadeEffect} fades a sprite in or out.
 */
public enum AnimationType
{
    FadeIn, FadeOut
}
