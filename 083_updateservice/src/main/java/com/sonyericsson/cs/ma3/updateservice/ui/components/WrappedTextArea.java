package com.sonyericsson.cs.ma3.updateservice.ui.components;

import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.FontFactory;

/**
 * This class is a simple <code>TextArea</code>, used to show a long text spanning over a couple of lines. It is not
 * editable, and the focus cannot be moved to it.
 * 
 */
public class WrappedTextArea extends JTextArea {
    private static final long serialVersionUID = 1L;

    public WrappedTextArea() {
        this(null);
    }

    public WrappedTextArea(final String text) {
        super(text);
        this.setWrapStyleWord(true);
        this.setLineWrap(true);
        this.setEditable(false);
        this.setFocusable(false);
        this.setFont(FontFactory.getFont(13));
        this.setBorder(new EmptyBorder(0, 0, 0, 0));
        this.setBackground(ColorScheme.TEXT_BACKGROUND);
        this.setForeground(ColorScheme.TEXT_FOREGROUND);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            this.setForeground(ColorScheme.TEXT_FOREGROUND);
        } else {
            this.setForeground(ColorScheme.DISABLED_FOREGROUND);
        }
    }
}
