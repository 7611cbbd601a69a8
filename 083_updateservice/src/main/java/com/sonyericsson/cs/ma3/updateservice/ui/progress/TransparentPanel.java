/*
 * Panel that paints no background of its own, so whatever lies behind it shows through.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import javax.swing.JPanel;

final class TransparentPanel extends JPanel {

    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    TransparentPanel() {
        setOpaque(false);
    }
}
