/*
 * Workbench preference page that stacks the HTTP and SSL proxy panels vertically. On OK, the SSL
 * settings are always written to preferences. The HTTP settings are tested only when they differ
 * from what was loaded. A failed test shows an error and returns false from performOk.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences.proxy;

import com.sonyericsson.cs.common.annotations.ComponentAnnotation;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Provides a Preferences page.
 */
@ComponentAnnotation
public class ProxyPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    private HttpProxyPanel httpPanel;
    private SslProxyPanel sslPanel;

    public ProxyPreferencePage() {
        super();
    }

    public ProxyPreferencePage(final String title) {
        super(title);
    }

    public ProxyPreferencePage(final String title, final ImageDescriptor image) {
        super(title, image);
    }

    @Override
    protected Control createContents(final Composite parent) {
        // Read before the panels are built, so their loadSettings see the value from before any
        // increment below.
        int retryCount = SslProxyPanel.retryCount;
        Composite container = new Composite(parent, SWT.NONE);
        RowLayout layout = new RowLayout(SWT.VERTICAL);
        container.setLayout(layout);
        
        GridData gridData = new GridData();
        container.setLayoutData(gridData);
        // Removes the Restore Defaults and Apply buttons, so changes take effect only through
        // performOk.
        noDefaultAndApplyButton();
        
        httpPanel = new HttpProxyPanel(container);
        sslPanel = new SslProxyPanel(container);
        
        // A nonzero ColoredDialog counter bumps the shared retryCount, which alters later loads
        // and test runs.
        if (ColoredDialog.counter != 0) {
            retryCount++;
            SslProxyPanel.retryCount = retryCount;
        }
        return container;
    }

    @Override
    public boolean performOk() {
        
        boolean ret = true;
        // Keeps the SSL controls disabled during the save and the possibly slow HTTP test; the
        // finally block re-enables them even if an exception is thrown.
        sslPanel.setBusy(true);
        try {
            sslPanel.saveSettings();
            // An unchanged HTTP panel skips the test, so ret stays true.
            if (httpPanel.isChanged()) {
                ret = httpPanel.testConnection();
                if (!ret) {
                    httpPanel.showError();
                }
            }
        }
        finally {
            sslPanel.setBusy(false);
        }
        return ret;
    }

    public void init(final IWorkbench workbench) {
    }
}
