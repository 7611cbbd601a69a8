/*
 * Timing target that, when its Animator ends, moves each sprite of the panel back to the start
 * position saved by load, so a repeated scene begins again from its first frame.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.animation;

import java.awt.Point;

import org.jdesktop.animation.timing.TimingTargetAdapter;

class PositionResetTarget extends TimingTargetAdapter
{

    final AnimatedPanel panel;

    PositionResetTarget(AnimatedPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void end() {
        // Move every sprite back to its saved starting point
        for (int i = 0; i < AnimatedPanel.getItems(panel).size(); i++) {
            ((ImageSprite)AnimatedPanel.getItems(panel).get(i)).setPosition(
                    (Point)AnimatedPanel.getPoints(panel).get(i));
        }
    }
}
