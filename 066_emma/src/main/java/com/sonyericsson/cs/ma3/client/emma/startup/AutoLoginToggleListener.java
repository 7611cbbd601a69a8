/*
 * Keeps the login form in step with the guest login choice: on each event the user name and
 * password fields are disabled while the guest login button is selected and enabled again when it
 * is not.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class AutoLoginToggleListener implements Listener {

    final LoginComposite page;

    AutoLoginToggleListener(LoginComposite page) {
        this.page = page;
    }

    @Override
    public void handleEvent(Event event) {
        if (LoginComposite.getGuestLoginButton(page).getSelection()) {
            LoginComposite.getUserNameField(page).setEnabled(false);
            LoginComposite.getPasswordField(page).setEnabled(false);
        } else {
            LoginComposite.getUserNameField(page).setEnabled(true);
            LoginComposite.getPasswordField(page).setEnabled(true);
        }
    }

}
