/*
 * Turns a button click into ConfirmAction.Back on the page's callback, and does nothing when that
 * callback is null.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackActionListener implements ActionListener {
    final FeatureFlags page;

    BackActionListener(FeatureFlags feat) {
        page = feat;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The null check avoids a NullPointerException when no callback is set.
        if (FeatureFlags.getCallback(page) != null) {
        	FeatureFlags.getCallback(page).callback(ConfirmAction.Back);
        }
    }
}
