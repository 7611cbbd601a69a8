/*
 * Gives a ChoiceLabel hover and click behaviour inside its owning ChoiceDialog: entering and
 * leaving switch its text colour between HOVER and TEXT, and a click selects it and finishes the
 * dialog with Ok.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.welcome;

import com.sonyericsson.cs.ma3.updateservice.ui.dialog.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseHandler extends MouseAdapter {
    final ChoiceLabel page;

    MouseHandler(ChoiceLabel page) {
        this.page = page;
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // The selected label is skipped by both hover handlers, so hovering never overwrites the
        // colour the selection gave it.
        if (ChoiceDialog.getSelected(ChoiceLabel.getOwner(page)) != page) {
            page.setForeground(ColorScheme.TEXT);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (ChoiceDialog.getSelected(ChoiceLabel.getOwner(page)) != page) {
            page.setForeground(ColorScheme.HOVER);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Selection is recorded before finish so the dialog already knows which label was chosen
        // when it completes.
        ChoiceDialog.setSelected(ChoiceLabel.getOwner(page), page);
        ChoiceDialog.finish(ChoiceLabel.getOwner(page), UpdateResult.Ok);
    }
}
