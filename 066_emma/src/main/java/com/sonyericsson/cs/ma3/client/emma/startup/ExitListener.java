/*
 * Forwards any event on the login page to the page's startup callback as an exit request, ignoring
 * the event itself.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ExitListener implements Listener {

    final LoginComposite page;

    ExitListener(LoginComposite page) {
        this.page = page;
    }

    @Override
    public void handleEvent(Event event) {
        LoginComposite.getListener(page).onExit();
    }

}
