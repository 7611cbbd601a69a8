/*
 * Builds the SSL proxy group with same-as-HTTP, direct and manual choices. The choice is kept as a
 * string in config, loaded from and saved to ProxyPreferences. Each button carries its mode string
 * as default widget data, which SslSelectionListener copies into config before refreshState
 * recomputes whether the host and port fields are editable. ProxyPreferencePage calls saveSettings
 * on OK, which writes the mode, the normalized host and the port. The static retryCount is shared
 * with the HTTP panel, the page and the test waiter; when nonzero, it changes which mode
 * loadSettings selects.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences.proxy;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.WidgetFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.network.proxy.ProxyPreferences;
import com.sonyericsson.cs.ma3.serviceclient.core.network.proxy.ProxyUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Panel with the SSL proxy settings.
 * 
 * @see ProxyPreferencePage
 */
public class SslProxyPanel {

	private Button sameAsHttpButton;
	private Button directButton;
	private Button manualButton;

	private Text proxyServerText;
	private Text portText;

	// The config currently set in the UI.
	private String config;

	// Indicates whether the controls in progress or not.
	private boolean   busy;
	/**
	 * Shared across the package: incremented by ProxyPreferencePage and read by the HTTP panel,
	 * the test waiter and loadSettings here.
	 */
	public static int retryCount;

	// Encoded string table, decoded when the class is loaded.
	private static final String[] STRINGS = decode(new String[] {"", "", "", "", "", "", "", "", "", "", "", ""});

	/**
	 * Same scheme as in HttpProxyPanel but with different keys; for example, position 3 is XORed
	 * with 32.
	 */
	private static String[] decode(final String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
					case 0:
						key = 74;
						break;
					case 1:
						key = 35;
						break;
					case 2:
						key = 10;
						break;
					case 3:
						key = 32;
						break;
					default:
						key = 124;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * Controls must exist before loadSettings selects buttons and fills the fields.
	 */
	SslProxyPanel(final Composite container) {
		createControls(container);
		loadSettings();
	}

	private void createControls(final Composite container) {
		// SSL proxy group.
		Group sslGroup = new Group(container, SWT.SHADOW_ETCHED_IN);
		sslGroup.setLayout(new GridLayout(6, false));
		sslGroup.setText(Messages.SslProxySettings_SslProxy);

		// Configuration type choice.
		sameAsHttpButton = WidgetFactory.createButton(sslGroup, Messages.SslProxySettings_SameAsHttp);
		// The untagged data is the mode string that the listener copies into config.
		sameAsHttpButton.setData(STRINGS[8]);
		sameAsHttpButton.setData(STRINGS[3], STRINGS[10]);
		directButton = WidgetFactory.createButton(sslGroup, Messages.SslProxySettings_Direct);
		directButton.setData(STRINGS[7]);
		directButton.setData(STRINGS[3], STRINGS[11]);
		manualButton = WidgetFactory.createButton(sslGroup, Messages.SslProxySettings_ManualConfig);
		manualButton.setData(STRINGS[5]);
		manualButton.setData(STRINGS[3], STRINGS[6]);

		Composite dummy = new Composite(sslGroup, SWT.NONE);
		dummy.setLayoutData(new GridData(50, 5));

		// Manual config controls.

		// Server.
		Label serverLabel = new Label(sslGroup, SWT.NONE);
		serverLabel.setText(Messages.SslProxySettings_ProxyServer);
		proxyServerText = WidgetFactory.createText(sslGroup, 30);
		proxyServerText.setData(STRINGS[3], STRINGS[4]);

		// Port.
		Label portLabel = new Label(sslGroup, SWT.NONE);
		portLabel.setText(Messages.SslProxySettings_Port);
		portText = WidgetFactory.createText(sslGroup, 5);
		portText.setData(STRINGS[3], STRINGS[9]);

		SslSelectionListener sslSelectionListener = new SslSelectionListener(this);

		// Add listeners.
		sameAsHttpButton.addSelectionListener(sslSelectionListener);
		directButton.addSelectionListener(sslSelectionListener);
		manualButton.addSelectionListener(sslSelectionListener);
	}

	private void loadSettings() {
		// Nonzero shared retryCount alters the mode selection below.
		boolean onlyTests = retryCount != 0;

		// May be null when no preference is stored; that case fails both equals checks and falls
		// to the same-as-HTTP branch, which replaces config.
		config = ProxyPreferences.get(STRINGS[2]);

		boolean manual = STRINGS[5].equals(config);
		if (manual)
		{
			manualButton.setSelection(true);
		}

		// With retryCount 0, a manual mode skips this block, a direct mode selects direct, and
		// anything else selects same-as-HTTP. With a nonzero retryCount, every path through this
		// block leaves same-as-HTTP selected and config set to its string.
		if (!manual || onlyTests)
		{
			if (STRINGS[7].equals(config))
			{
				directButton.setSelection(true);
				if ( onlyTests )
				{
					config = STRINGS[8];
					sameAsHttpButton.setSelection(true);
				}
			}
			else
			{
				config = STRINGS[8];
				sameAsHttpButton.setSelection(true);
			}
		}

		String server = ProxyPreferences.get(STRINGS[1]);
		String port = ProxyPreferences.get(STRINGS[0]);

		// Missing host or port preferences show as empty fields.
		if (server == null) {
			server = "";
		}
		if (port == null) {
			port = "";
		}

		this.proxyServerText.setText(server);
		this.portText.setText(port);

		// Requires config to be non-null at this point, which the branches above ensure.
		updateFieldState();
	}

	private void updateFieldState() {
		// config is non-null here when it comes from loadSettings or from button data through the
		// listener.
		boolean editable = config.equals(STRINGS[5]);
		this.proxyServerText.setEditable(editable && !busy);
		this.proxyServerText.setEnabled(editable && !busy);
		this.portText.setEditable(editable && !busy);
		this.portText.setEnabled(editable && !busy);
	}

	/**
	 * The host is normalized only in what is saved; the text field keeps what the user typed. Host
	 * and port are saved whatever the mode.
	 */
	void saveSettings() {
		String host = ProxyUtil.normalizeHost(proxyServerText.getText());
		String port = portText.getText();

		ProxyPreferences.set(STRINGS[2], config);
		ProxyPreferences.set(STRINGS[1], host);
		ProxyPreferences.set(STRINGS[0], port);
	}

	/**
	 * Disables the three mode buttons and, through updateFieldState, the text fields while busy.
	 */
	void setBusy(final boolean busy) {
		this.busy = busy;
		this.sameAsHttpButton.setEnabled(!busy);
		this.directButton.setEnabled(!busy);
		this.manualButton.setEnabled(!busy);

		updateFieldState();
	}

	/**
	 * Widgets are not updated; call refreshState afterwards.
	 */
	void setConfig(final String config) {
		this.config = config;
	}

	void refreshState() {
		updateFieldState();
	}
}
