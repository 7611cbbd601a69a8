/*
 * Forwards a button click on the storage confirmation page to that page's navigator as a Next
 * action.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextListener implements ActionListener {


    final StorageConfirmPage view ;

    NextListener(StorageConfirmPage view){
        this.view = view;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The navigator comes from the page at click time, through
        // StorageConfirmPage.getNavigator.
        StorageConfirmPage.getNavigator(view).callback(ConfirmAction.Next);
    }
}
