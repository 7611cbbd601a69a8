/*
 * Toggles the WelcomePage check box, read through WelcomePage.getCheckBox, when a click lands less
 * than 20 pixels from the left edge of the component it listens on.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.welcome;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CheckBoxClickListener extends MouseAdapter {
    final WelcomePage page;

    CheckBoxClickListener(WelcomePage page) {
        this.page = page;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getX() < 20) {
            WelcomePage.getCheckBox(page).setSelected(!WelcomePage.getCheckBox(page).isSelected());
        }
    }
}
