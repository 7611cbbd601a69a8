/*
 * Shows one line of text in a strip along the bottom of its parent, with the label still and
 * centered, blinking, or scrolling right to left. showText places the strip, cancels the previous
 * TimerTask and starts at most one new task on a single shared java.util.Timer. resetPosition
 * reapplies the placement after the parent changes size. Both methods read getParent().getSize(),
 * so the bar must already have a parent when either is called.
 */
package com.sonyericsson.cs.ma3.serviceclient.banner;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MessageBar extends JPanel {

    private static final long serialVersionUID = 1L;

    private String text;
    /**
     * Holds one of BannerPanel's mode constants, or -1 for an empty bar kept out of view.
     */
    private int mode;
    private Timer timer;
    private JLabel label;
    private TimerTask task;

    public MessageBar() {
        setLayout(null); // Absolute layout !

        label = new JLabel(""); //$NON-NLS-1$
        add(label);

        timer = new Timer();

        setBackground(Color.WHITE);
    }

    public void showText(String text, int mode) {
        if (text == null || text.length() == 0) {
            text = ""; //$NON-NLS-1$
            // No text: the bar is moved out of sight below its parent
            mode = -1;
        }
        this.text = text;
        this.mode = mode;
        label.setText(text);
        // The strip is made exactly as tall as the label's preferred height.
        label.setSize(label.getPreferredSize());
        int height = label.getPreferredSize().height;

        Dimension size = getParent().getSize();

        // Mode -1 puts the strip's top at the parent's bottom edge, so the strip lies just outside
        // the visible area.
        if (mode == -1) {
            setBounds(0, size.height, size.width, height);
        } else {
            setBounds(0, size.height - height, size.width, height);
        }

        // Cancelling first means no blink or scroll task from an earlier call keeps running
        // alongside the new one.
        if (task != null) {
            task.cancel();
        }

        if (mode == BannerPanel.MODE_CENTER) {
            label.setLocation((getSize().width - label.getSize().width) / 2, 0);
            label.setVisible(true);
            task = null;
        } else if (mode == BannerPanel.MODE_TILE) {
            label.setLocation((getSize().width - label.getSize().width) / 2, 0);
            task = new BlinkTask();
            timer.schedule(task, 750, 750);
        } else if (mode == BannerPanel.MODE_STRETCH) {
            label.setLocation(getSize().width, 0);
            label.setVisible(true);
            task = new ScrollTask();
            timer.schedule(task, 100, 100);
        }
    }

    public void resetPosition() {
        int height = label.getPreferredSize().height;

        Dimension size = getParent().getSize();

        if (mode == -1) {
            setBounds(0, size.height, size.width, height);
        } else {
            setBounds(0, size.height - height, size.width, height);
        }

        // If the bar has shrunk, a scrolling label now beyond the right edge is pulled back to
        // that edge, so it does not spend extra ticks out of view.
        if (label.getLocation().x > getSize().width) {
            label.setLocation(getSize().width, 0);
        }
    }

    private class BlinkTask extends TimerTask {

        /**
         * Starts true because the label is visible when the task begins, so the first run hides
         * it.
         */
        private boolean showing;

        public BlinkTask() {
            showing = true;
        }

        @Override
        public void run() {
            showing = !showing;
            label.setVisible(showing);
        }
    }

    private class ScrollTask extends TimerTask {

        @Override
        public void run() {
            // Moving 8 pixels every 100 ms gives a speed of 80 pixels per second.
            final int offset = 8;

            Dimension size = getSize();
            int x = label.getLocation().x;
            x -= offset;
            label.setLocation(
                    x,
                    (size.height - label.getSize().height) / 2);
            // Example: in a 400-pixel bar, a 120-pixel label starting at x=400 reaches x=-120
            // after 65 ticks, is then fully off the left edge, and restarts at the right edge.
            if (x + label.getSize().width <= 0) {
                label.setLocation(size.width, (size.height - label.getSize().height) / 2);
            }
        }
    }
}
