/*
 * Forwards a button click on the storage confirmation page to that page's navigator as a Back
 * action.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackListener  implements ActionListener {

    final StorageConfirmPage view ;

    BackListener(StorageConfirmPage view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The navigator is looked up on each click rather than stored, so the listener keeps only
        // the page reference.
        StorageConfirmPage.getNavigator(view).callback(ConfirmAction.Back);
    }

}
