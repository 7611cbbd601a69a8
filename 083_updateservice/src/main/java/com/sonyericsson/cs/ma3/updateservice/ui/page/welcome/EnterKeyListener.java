/*
 * Lets the keyboard pick a ChoiceLabel: Enter or Space makes the label its owner dialog's
 * selection, then finishes that ChoiceDialog with UpdateResult.Ok.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.welcome;

import com.sonyericsson.cs.ma3.updateservice.ui.dialog.UpdateResult;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {
    final ChoiceLabel page;

    EnterKeyListener(ChoiceLabel page) {
        this.page = page;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        if ((keyCode == KeyEvent.VK_ENTER) || (keyCode == KeyEvent.VK_SPACE)) {
            // Consumed so later listeners and default handling do not also act on the key.
            e.consume();
            ChoiceDialog.setSelected(ChoiceLabel.getOwner(page), page);
            ChoiceDialog.finish(ChoiceLabel.getOwner(page), UpdateResult.Ok);
        }
    }
}
