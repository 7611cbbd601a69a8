package com.sonyericsson.cs.ma3.updateservice.ui.components;

import java.awt.event.MouseEvent;

import javax.swing.JFrame;

/**
 * A frame that closes the application when the user closes it, unless closing is switched off (while the wizard is
 * busy).
 */
public class ApplicationFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    private boolean closeEnabled = true;

    public ApplicationFrame(final String title) {
        super(title);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseListener(this));
    }

    /**
     * @param enabled whether the user may close the application now
     */
    public void setCloseEnabled(final boolean enabled) {
        closeEnabled = enabled;
    }

    /**
     * Closes the application's window.
     */
    public void closeApplication() {
        dispose();
    }

    static boolean isCloseEnabled(final ApplicationFrame frame) {
        return frame.closeEnabled;
    }

    static boolean isOverCloseButton(final CloseButton button, final MouseEvent e) {
        return button.isOverButton(e);
    }
}
