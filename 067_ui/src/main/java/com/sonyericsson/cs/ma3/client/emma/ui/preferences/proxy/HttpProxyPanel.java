/*
 * Builds the HTTP proxy group, where the user picks automatic, no proxy, or a manual host and
 * port. It also remembers what was loaded so that isChanged can tell whether the user edited
 * anything. The mode comes from ProxyManager, while host and port come from ProxyPreferences. Each
 * choice button carries its ProxyConfig as default widget data; HttpSelectionListener copies that
 * into config and then calls refreshState. testConnection runs a ProxyTestWaiter under a busy
 * indicator, and the waiter's ProxyTestTask thread stores the outcome through setTestSucceeded
 * before testConnection reads it back.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences.proxy;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.location.ConfirmationHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.WidgetFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.network.proxy.ProxyConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.network.proxy.ProxyManager;
import com.sonyericsson.cs.ma3.serviceclient.core.network.proxy.ProxyPreferences;
import com.sonyericsson.cs.ma3.serviceclient.core.network.proxy.ProxyUtil;
import com.sonyericsson.cs.ma3.serviceclient.model.ProxyAddress;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Panel with the HTTP proxy settings and the connection test.
 * 
 * @see ProxyPreferencePage
 */
class HttpProxyPanel {
    /**
     * Each button's default widget data is its ProxyConfig, which the shared selection listener
     * casts and passes to setConfig.
     */
    private Button autoButton;
    private Button directButton;
    private Button manualButton;

    /**
     * Editable and enabled only while config is manual and the panel is not busy; see
     * updateFieldState.
     */
    private Text proxyServerText;
    private Text portText;

    // The config currently set in the UI.
    private ProxyConfig config;

    // Indicates whether the controls in progress or not.
    private boolean busy;

    /**
     * Snapshot taken by loadSettings; isChanged compares the current state against it, so these
     * must be non-null after loading.
     */
    private String savedServer;
    private String savedPort;
    private ProxyConfig initialConfig;
    
    // Indicates whether a test connection has succeeded
    private boolean testSucceeded;

    // Encoded string table, decoded when the class is loaded.
    private static final String[] STRINGS = decode(new String[] {"", "", "", "", "", "", "", ""});

    /**
     * Returns a new array in which each character is XORed with one of five keys chosen by its
     * position modulo 5, so position 7 uses the case 2 key of 6; each result is interned.
     */
    private static String[] decode(final String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 87;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 116;
                        break;
                    default:
                        key = 14;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Controls must exist first, because loadSettings writes into the text fields and selects
     * buttons.
     */
    HttpProxyPanel(final Composite container) {
		createControls(container);
		loadSettings();
	}

    private void createControls(final Composite container) {
		// HTTP proxy group.
		Group httpGroup = new Group(container, SWT.SHADOW_ETCHED_IN);
		httpGroup.setLayout(new GridLayout(6, false));
		httpGroup.setText(Messages.HttpProxySettings_HttpProxy);
		
		// Configuration type choice.
		autoButton = WidgetFactory.createButton(httpGroup, Messages.HttpProxySettings_AutoConfig);
		// The untagged setData is what the listener reads as the mode; the keyed entry on the next
		// line is separate data that the listener does not use.
		autoButton.setData(ProxyConfig.CONFIG_AUTO);
		autoButton.setData(STRINGS[3], STRINGS[2]);
		directButton = WidgetFactory.createButton(httpGroup, Messages.HttpProxySettings_Direct);
		directButton.setData(ProxyConfig.CONFIG_NO_PROXY);
		directButton.setData(STRINGS[3], STRINGS[5]);
		manualButton = WidgetFactory.createButton(httpGroup, Messages.HttpProxySettings_Manual);
		manualButton.setData(ProxyConfig.CONFIG_MANUAL);
		manualButton.setData(STRINGS[3], STRINGS[1]);
		
		// Empty spacer that takes one cell of the six-column grid, placing the server label after
		// the three buttons.
		Composite dummy = new Composite(httpGroup, SWT.NONE);
		dummy.setLayoutData(new GridData(50,5));
		
		// Manual config controls.
		
		// Server.
		Label serverLabel = new Label(httpGroup, SWT.NONE);
		serverLabel.setText(Messages.HttpProxySettings_ProxyServer);
		proxyServerText = WidgetFactory.createText(httpGroup, 30);
		proxyServerText.setData(STRINGS[3], STRINGS[4]);
        
		// Port.
		Label portLabel = new Label(httpGroup, SWT.NONE);
		portLabel.setText(Messages.HttpProxySettings_Port);
		portText = WidgetFactory.createText(httpGroup, 5);
		portText.setData(STRINGS[3], STRINGS[0]);
		
		// One listener serves all three buttons; it tells them apart only by their widget data.
		HttpSelectionListener httpSelectionListener = new HttpSelectionListener(this);
		
		// Add listeners.
		autoButton.addSelectionListener(httpSelectionListener);
		directButton.addSelectionListener(httpSelectionListener);
		manualButton.addSelectionListener(httpSelectionListener);
	}

    private void loadSettings() {
    	// A nonzero shared retryCount changes which buttons are selected below.
    	boolean unitTesting = SslProxyPanel.retryCount != 0;
    	
		// The current mode comes from ProxyManager, not from ProxyPreferences like the host and
		// port.
		config = ProxyManager.getInstance().getConfig();
    	
		String server = ProxyPreferences.get(STRINGS[7]);
		String portText = ProxyPreferences.get(STRINGS[6]);
        // Missing preferences become empty strings, so the later equals calls in isChanged never
        // see null.
        if (server == null){
            server = "";
        }
        if (portText == null){
            portText = "";
        }

		this.proxyServerText.setText(server);
		this.portText.setText(portText);
		
		savedServer = server;
		savedPort = portText;
		
		// isChanged compares this by identity with the config current at that time.
		initialConfig = config;
		
		// With retryCount 0, a manual config selects only the manual button and returns. With a
		// nonzero retryCount it falls through: AUTO selects both auto and direct, and every other
		// value, manual included, also selects direct.
		if (config == ProxyConfig.CONFIG_MANUAL) {
			manualButton.setSelection(true);
			if (!unitTesting) {
				updateFieldState();
				return;
			}
		}
		if (config == ProxyConfig.CONFIG_AUTO) {
			autoButton.setSelection(true);
			if (unitTesting) {
				directButton.setSelection(true);
			}
		} else {
			directButton.setSelection(true);
		}

		updateFieldState();
	}
    
    /**
     * True when the mode object differs or either text differs, for example when the saved port
     * was "" and the field now holds "8080".
     */
    boolean isChanged() {
        boolean result = false;
        if(initialConfig != config ||
                !savedServer.equals(proxyServerText.getText()) ||
                !savedPort.equals(portText.getText())) {
            result = true;
        }
        return result;
    }
    
	/**
	 * Editable and enabled are set together, so the fields are greyed out rather than merely
	 * read-only.
	 */
	private void updateFieldState() {
		boolean editable = (config == ProxyConfig.CONFIG_MANUAL);
		this.proxyServerText.setEditable(editable && !busy);
		this.proxyServerText.setEnabled(editable && !busy);
		this.portText.setEditable(editable && !busy);
		this.portText.setEnabled(editable && !busy);
	}
	
	/**
	 * Disables the three mode buttons and, through updateFieldState, the text fields while a test
	 * runs.
	 */
	protected void setBusy(final boolean busy) {
		this.busy = busy;
		this.autoButton.setEnabled(!busy);
		this.directButton.setEnabled(!busy);
		this.manualButton.setEnabled(!busy);

		updateFieldState();
	}
	
	public boolean isTestSucceeded() {
	    return testSucceeded;
	}
	
	/**
	 * Uses the shell of autoButton as the dialog parent.
	 */
	void showError() {
		EmmaMessageDialog.openError(autoButton.getShell(),
		        Messages.HttpProxySettings_FailedToAccessServerTitle, Messages.HttpProxySettings_FailedToAccessServerMessage);
	}
	
	/**
	 * The host is normalized and written back into the field, so the user sees the value that is
	 * actually tested; the port text is passed unparsed.
	 */
	boolean testConnection() {
	    int retryCount = SslProxyPanel.retryCount;
	    String host = ProxyUtil.normalizeHost(proxyServerText.getText());
        proxyServerText.setText(host);
        String port = portText.getText();
        final ProxyAddress proxyRequest = new ProxyAddress(host, port);
        Display display = autoButton.getDisplay();
        Shell shell = autoButton.getShell();
        ConfirmationHandler handler = UiController.getInstance().getDialogHandler();
        ProxyManager settingsStore = ProxyManager.getInstance();
        // BusyIndicator.showWhile runs the waiter on this thread, and the waiter pumps events
        // until the background task finishes. The result is therefore set by the time it is read
        // after setBusy(false).
        setBusy(true);
        final ProxyTestWaiter proxyTestWaiter = new ProxyTestWaiter(this, shell, display, settingsStore, proxyRequest, handler);
        BusyIndicator.showWhile(autoButton.getDisplay(), proxyTestWaiter);
        setBusy(false);
        boolean succeeded = isTestSucceeded();
        // Uses the retryCount read at entry; a nonzero value increments the shared ColoredDialog
        // counter.
        if (retryCount != 0) {
            ColoredDialog.counter++;
        }
        return succeeded;
    }

	/**
	 * Does not touch the widgets; call refreshState afterwards to update which fields are
	 * editable.
	 */
	void setConfig(final ProxyConfig config) {
		this.config = config;
	}

	void refreshState() {
		updateFieldState();
	}

	ProxyConfig getConfig() {
		return config;
	}

	void setTestSucceeded(final boolean testSucceeded) {
		this.testSucceeded = testSucceeded;
	}
}
