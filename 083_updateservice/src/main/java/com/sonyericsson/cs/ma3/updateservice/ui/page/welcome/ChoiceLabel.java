package com.sonyericsson.cs.ma3.updateservice.ui.page.welcome;

import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.FontFactory;

import java.util.Locale;

import javax.swing.JLabel;

/**
 * One language of the {@link ChoiceDialog}, named in its own language: a click, Enter or Space picks it.
 */
class ChoiceLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    private final ChoiceDialog owner;

    private final Locale choice;

    ChoiceLabel(final ChoiceDialog owner, final Locale choice) {
        super(choice.getDisplayName(choice));
        this.owner = owner;
        this.choice = choice;
        setFont(FontFactory.getFont(13));
        setForeground(ColorScheme.TEXT);
        setFocusable(true);
        addMouseListener(new MouseHandler(this));
        addKeyListener(new EnterKeyListener(this));
    }

    /**
     * @return the language this label stands for
     */
    Locale getChoice() {
        return choice;
    }

    static ChoiceDialog getOwner(final ChoiceLabel label) {
        return label.owner;
    }
}
