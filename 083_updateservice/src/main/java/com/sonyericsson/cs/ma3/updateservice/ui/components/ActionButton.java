package com.sonyericsson.cs.ma3.updateservice.ui.components;

import javax.swing.JButton;

/**
 * A button of the wizard's button bar: a text and the kind of step it takes (back, forward or stop). The icon images
 * are in no file, so the button shows its text alone.
 */
public class ActionButton extends JButton {

    private static final long serialVersionUID = 1L;

    private final ButtonIcon buttonIcon;

    public ActionButton(final String text, final ButtonIcon buttonIcon) {
        super(text);
        this.buttonIcon = buttonIcon;
    }

    /**
     * @return the kind of step the button takes
     */
    public ButtonIcon getButtonIcon() {
        return buttonIcon;
    }
}
