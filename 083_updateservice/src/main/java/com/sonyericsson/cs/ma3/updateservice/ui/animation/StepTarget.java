/*
 * Timing target that drives a single Timeline: it starts the step and turns on buffered painting,
 * passes each eased fraction to the step, finishes it at the end, and asks for a repaint after
 * each of these calls.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.animation;

import org.jdesktop.animation.timing.TimingTargetAdapter;

class StepTarget extends TimingTargetAdapter
{

    final AnimatedPanel panel;

    private final Timeline step;

    StepTarget(AnimatedPanel panel, Timeline step) {
        super();
        this.panel = panel;
        this.step = step;
    }

    @Override
    public void begin() {
        step.start();
        // This flag stays true after the step ends; only AnimatedPanel.stop sets it back to false.
        panel.animating = true;
        panel.repaint();
    }

    @Override
    public void end() {
        step.finish();
        panel.repaint();
    }

    @Override
    public void timingEvent(float fraction) {
        step.apply(fraction);
        panel.repaint();
    }
}
