package com.sonyericsson.cs.ma3.updateservice.ui.components;

/**
 * Sets a text on the label of a {@link StatusPanel}.
 */
class TextUpdateRunnable implements Runnable {

    final StatusPanel owner;
    private final String text;

    TextUpdateRunnable(final StatusPanel owner, final String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        StatusPanel.getStatusLabel(owner).setText(this.text);
    }
}
