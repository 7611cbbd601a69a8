/*
 * Shows a muted message on the left and the current page's buttons right-aligned on the right.
 * Neither panel is opaque, so the parent's background shows through. setButtons clears the panel
 * before adding, so the bar never keeps the buttons of a previous page.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.FontFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The bar under the page: a message on the left and the buttons of the current page on the right.
 */
class ButtonBar extends JPanel {
    private static final long serialVersionUID = 1L;
    private final JPanel buttonPanel;

    ButtonBar(final String message) {
        super(new BorderLayout());
        setOpaque(false);
        final JLabel messageLabel = new JLabel(message);
        messageLabel.setFont(FontFactory.getFont(11));
        messageLabel.setForeground(ColorScheme.MUTED_COLOR);
        add(messageLabel, BorderLayout.WEST);
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setOpaque(false);
        add(buttonPanel, BorderLayout.EAST);
    }

    /**
     * With no buttons given, this only empties the bar.
     */
    void setButtons(final ActionButton... buttons) {
        clear();
        for (final ActionButton button : buttons) {
            buttonPanel.add(button);
        }
    }

    void clear() {
        // revalidate and repaint are needed after removeAll; without them the layout and screen
        // would still show the removed buttons.
        buttonPanel.removeAll();
        buttonPanel.revalidate();
        buttonPanel.repaint();
    }
}
