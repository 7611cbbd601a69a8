package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The holder of the peer-to-peer toggle: a toggle button whose {@link ToggleActionListener} shows or hides a
 * panel and switches peer-to-peer on or off. While its {@link ToggleWorker} checks the session the holder is
 * busy and the button takes no click. Named by those two files alone: no file says in which window the toggle
 * stands, so nothing in the program places one.
 */
final class ToggleHolder {

    /** Class logger. */
    private static final Logger2 logger = Log.getDefaultLogger();

    /** The toggle button. */
    private final JToggleButton toggleButton = new JToggleButton();

    /**
     * Creates the toggle of a panel.
     *
     * @param panel The panel the toggle shows or hides.
     */
    ToggleHolder(JPanel panel) {
        toggleButton.addActionListener(new ToggleActionListener(this, panel));
    }

    /** @return the class logger, for the helper classes */
    static Logger2 getSettings() {
        return logger;
    }

    /** @return the toggle button of the holder */
    static JToggleButton getToggleButton(ToggleHolder holder) {
        return holder.toggleButton;
    }

    /**
     * @param holder The holder.
     * @param busy Whether a worker checks the session now (the button takes no click meanwhile).
     */
    static void setState(ToggleHolder holder, boolean busy) {
        holder.toggleButton.setEnabled(!busy);
    }
}
