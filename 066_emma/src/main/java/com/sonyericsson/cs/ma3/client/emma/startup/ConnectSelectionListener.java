/*
 * Turns a widget selection on the login page into an open-server request on the page's startup
 * callback, without reading the event.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConnectSelectionListener extends SelectionAdapter {

    final LoginComposite page;

    ConnectSelectionListener(LoginComposite page) {
        this.page = page;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        LoginComposite.getListener(page).onOpenServer();
    }

}
