/*
 * Enables the confirm button of the storage confirmation page only while the watched item is
 * selected.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ConfirmCheckListener  implements ItemListener {

    final StorageConfirmPage view ;

    ConfirmCheckListener(StorageConfirmPage view) {
        this.view = view;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        // A DESELECTED event gives false, so unticking disables the button again.
        boolean isChecked = event.getStateChange() == ItemEvent.SELECTED;
        StorageConfirmPage.getConfirmButton(view).setEnabled(isChecked);
    }
}
