/*
 * Runs on the UI thread inside BusyIndicator.showWhile. It starts a ProxyTestTask on a new thread
 * and then keeps dispatching SWT events until that task sets finished or the shell is disposed.
 * This keeps the UI responsive while the test blocks.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences.proxy;

import com.sonyericsson.cs.ma3.serviceclient.core.network.proxy.ProxyManager;
import com.sonyericsson.cs.ma3.serviceclient.model.ProxyAddress;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.ServiceSession;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class ProxyTestWaiter implements Runnable {
        private final Shell shell;
        private final Display display;
        private final ProxyManager settingsStore;
        private final ProxyAddress proxyRequest;
        private final ServiceSession proxyTester;
        /**
         * Set by ProxyTestTask on its own thread and polled by the loop in run.
         */
        boolean finished;
        final HttpProxyPanel httpPanel;
        
        ProxyTestWaiter(final HttpProxyPanel panel, final Shell shell, final Display display, 
                final ProxyManager settingsStore, final ProxyAddress software, final ServiceSession proxyTester) {
            this.httpPanel = panel;
            this.shell = shell;
            this.display = display;
            this.settingsStore = settingsStore;
            this.proxyRequest = software;
            this.proxyTester = proxyTester;
            this.finished = false;
        }

        @Override
        public void run() {
            int retryCount = SslProxyPanel.retryCount;
            Thread t = new Thread(new ProxyTestTask(this, settingsStore, proxyRequest, proxyTester, display));
            t.start();
            // With a nonzero retryCount, one extra dispatch-or-sleep cycle happens before the
            // finished check.
            if (retryCount != 0) {
                // Dispatch once before the first check.
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
            // If the shell is disposed first, the loop exits early and the panel keeps its
            // previous testSucceeded value.
            while (!finished && !shell.isDisposed()) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
        }
        
    }
