/*
 * Runs the proxy test off the UI thread. It asks ProxyManager to test the HTTP panel's current
 * mode against the requested address and stores the boolean on the panel. It then marks the waiter
 * finished and wakes the display so that the waiter's event loop stops.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences.proxy;

import com.sonyericsson.cs.ma3.serviceclient.core.network.proxy.ProxyManager;
import com.sonyericsson.cs.ma3.serviceclient.model.ProxyAddress;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.ServiceSession;

import org.eclipse.swt.widgets.Display;

class ProxyTestTask implements Runnable {
        final ProxyTestWaiter owner;
        private final ProxyManager settingsStore;
        private final ProxyAddress proxyRequest;
        private final ServiceSession proxyTester;
        private final Display display;
        
        ProxyTestTask(final ProxyTestWaiter owner, final ProxyManager settingsStore, final ProxyAddress software,
                final ServiceSession proxyTester, final Display display) {
            this.owner = owner;
            this.settingsStore = settingsStore;
            this.proxyRequest = software;
            this.proxyTester = proxyTester;
            this.display = display;
        }
        
        @Override
        public void run() {
            // Runs on the background thread; getConfig reads the panel field as set by the last
            // button selection.
            owner.httpPanel.setTestSucceeded(settingsStore.testProxy(owner.httpPanel.getConfig(), proxyRequest, proxyTester));
            owner.finished = true;
            // The waiter may be blocked in display.sleep; wake makes it re-check finished.
            display.wake();
        }
    }
