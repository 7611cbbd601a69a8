/*
 * Forwards selections of HttpProxyPanel's mode buttons to the panel: the button's ProxyConfig data
 * becomes the panel's config, and the text fields are then re-enabled or disabled to match.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences.proxy;

import com.sonyericsson.cs.ma3.serviceclient.core.network.proxy.ProxyConfig;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class HttpSelectionListener implements SelectionListener {
    
    final HttpProxyPanel panel;
    
    HttpSelectionListener(final HttpProxyPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void widgetDefaultSelected(final SelectionEvent event) {
        // The cast assumes every widget attached to this listener carries a ProxyConfig as its
        // default data. The refresh must follow the set, because setConfig does not update the
        // widgets.
        panel.setConfig((ProxyConfig) event.widget.getData());
        panel.refreshState();
    }
    
    @Override
    public void widgetSelected(final SelectionEvent event) {
        panel.setConfig((ProxyConfig) event.widget.getData());
        panel.refreshState();
    }
}
