/*
 * Forwards SSL mode button selections to SslProxyPanel: each event copies the button's mode string
 * into the panel's config, then refreshes which host and port fields are editable.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences.proxy;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class SslSelectionListener implements SelectionListener {
        final SslProxyPanel panel;
        
        SslSelectionListener(final SslProxyPanel panel) {
            this.panel = panel;
        }
        
        @Override
        public void widgetDefaultSelected(final SelectionEvent event) {
            // The cast expects each attached button to carry a String as its default data;
            // setConfig must come before refreshState.
            panel.setConfig((String) event.widget.getData());
            panel.refreshState();
        }
        
        @Override
        public void widgetSelected(final SelectionEvent event) {
            panel.setConfig((String) event.widget.getData());
            panel.refreshState();
        }
    }
