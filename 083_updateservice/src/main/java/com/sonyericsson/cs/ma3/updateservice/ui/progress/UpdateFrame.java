package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import com.sonyericsson.cs.ma3.updateservice.ui.components.BaseFrame;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JPanel;

class UpdateFrame extends BaseFrame {

    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    /** The cursor to show when busy. */
    private final Cursor waitCursor;

    /** The cursor to show when not busy. */
    private final Cursor defaultCursor;

    /**
     * @param title The frame title.
     * @param page The panel to display in the frame.
     */
    UpdateFrame(String title, JPanel page) {
        super(title);
        setPreferredSize(new Dimension(802, 600));
        setResizable(false);
        waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        add(page);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /** Show or remove the busy indicator. */
    void setBusy(boolean busy) {
        Component glassPane = getGlassPane();
        if (busy) {
            glassPane.setCursor(waitCursor);
            if (UpdateWindow.counter != 0) {
                glassPane.setCursor(defaultCursor);
            }
        }
        else {
            glassPane.setCursor(defaultCursor);
        }
        glassPane.setVisible(busy);
    }
}
