/*
 * Forwards a press on the back control to the callback from ProductSelectPage.getPageModel as a
 * Back action, so the presenter chooses the next page.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product;

import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackActionListener implements ActionListener {

    final ProductSelectPage page;

    BackActionListener(final ProductSelectPage page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        ProductSelectPage.getPageModel(page).callback(ConfirmAction.Back);
    }
}
