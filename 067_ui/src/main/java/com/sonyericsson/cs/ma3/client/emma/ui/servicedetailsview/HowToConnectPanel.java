/*
 * Builds a form that tells the user how to connect a device to the chosen connector. The form has
 * a headline, a wrapping hint label, a stacked area showing either the communication-mode panel or
 * the start-mode panel, and an auto-service checkbox. showConnector stores the connector and calls
 * refresh, which picks texts and the shown panel from the connector's enabled state and device
 * type. refresh then loads the connector's settings from the ConnectorRegistry and hands them to
 * both panels. A ModelChangeListener registered with the registry and the ModelHandler calls
 * refresh again on relevant changes, so showConnector must have set a connector first.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.ErrorCode;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.service.ConnectorOverview;
import com.sonyericsson.cs.ma3.client.emma.ui.service.ConnectorRegistry;
import com.sonyericsson.cs.ma3.client.emma.ui.service.DeviceConnectionItem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class HowToConnectPanel {
    private static Logger logger;
    private Form form;
    private Label hintLabel;
    private AutoServiceSelectionCheckbox deviceInfo;
    private FormToolkit toolkit;
    private StartModeComposite accessoryPanel;
    private CommunicationModeComposite modePanel;
    private String headline;
    private String instructionText;
    private DeviceConnectionItem deviceSettings;
    private ConnectorElement connector;
    private ConnectorRegistry connectorRegistry;
    private ModelHandler modelHandler;
    private Composite panelContainer;
    /**
     * Layout of panelContainer; refresh sets its topControl to modePanel or accessoryPanel.
     */
    private final StackLayout stack = new StackLayout();

    // "How to connect device" - Instructions
    private String deactivatedText = Messages.ConnectDeviceInstructionsUI_DeactivateConnector;
    private String connectUsbText = Messages.ConnectDeviceInstructionsUI_ConnectAUsbPhoneOrAccessory;
    private String deskstandText = Messages.ConnectDeviceInstructionsUI_SelectIdModeAndStartDeskstand;
    private String sepiText = Messages.ConnectDeviceInstructionsUI_SelectIdModeAndStartSepi;
    private String misRightText = Messages.ConnectDeviceInstructionsUI_SelectIdModeAndStartMisRight;
    private String misLeftText = Messages.ConnectDeviceInstructionsUI_SelectConnectionModeMisLeft;
    private String portableText = Messages.ConnectDeviceInstructionsUI_PortableAccessoriesTool;
    private String patText = Messages.ConnectDeviceInstructionsUI_PatConnector;
    private String semutsText = Messages.ConnectDeviceInstructionsUI_SelectIdModeAndStartSemuts;
    /**
     * Two message parts for the unknown-device-type log entry: slot 1 goes before the type number
     * and slot 0 between the type and the connector.
     */
    private static final String[] strings;
    static {
        String[] tempStrings = new String[2];
        int index = 0;
        String encoded = "";
        int mode = -1;
        // Mode -1 fills slot 0 and switches to mode 0, which fills slot 1 and exits. Each pass
        // XORs the text with a key that repeats every five characters.
        decoding: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // XOR every character with a cyclic five-value key
            while (pos < length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 78;
                        break;
                    case 1:
                        key = 61;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 64;
                        break;
                    default:
                        key = 72;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            String decoded = new String(chars).intern();
            switch (mode) {
                case 0:
                    tempStrings[index] = decoded;
                    break decoding;
                default:
                    tempStrings[index] = decoded;
                    index = 1;
                    encoded = "";
                    mode = 0;
                    break;
            }
        }
        strings = tempStrings;
        // The logger is assigned here, after the string table, because it is a static field set in
        // this initializer.
        logger = LoggerFactory.getLogger();
    }
    
    public HowToConnectPanel(Composite parent) {
        toolkit = Activator.getInstance().getFormToolkit(parent.getDisplay());
        form = toolkit.createForm(parent);

        form.getBody().setLayout(new TableWrapLayout());

        panelContainer = toolkit.createComposite(form.getBody());

        panelContainer.setLayout(stack);
        // The hint label sits in the form body below the stacked container; refresh sets its text.
        hintLabel = toolkit.createLabel(form.getBody(), "", SWT.WRAP); //$NON-NLS-1$
        // Both panels share panelContainer, and only the one set as stack.topControl is displayed.
        modePanel = new CommunicationModeComposite(panelContainer, toolkit);
        accessoryPanel = new StartModeComposite(panelContainer, toolkit);

        // Spacer label for the layout
        toolkit.createLabel(form.getBody(), "", SWT.NONE); //$NON-NLS-1$
        deviceInfo = new AutoServiceSelectionCheckbox(form.getBody());
        form.setText(Messages.ConnectDeviceInstructionsUI_ConnectADevice);

        connectorRegistry = ConnectorOverview.getInstance().getRegistry();
        // One listener serves both sources: it receives property changes from the registry and
        // model updates from the ModelHandler, and posts refresh to the UI thread.
        ModelChangeListener listener = new ModelChangeListener(this);
        connectorRegistry.addListener(listener);

        // Listen to connection changes
        modelHandler = ModelHandler.getInstance();
        modelHandler.addModelListener(listener, true);

    }

    /**
     * Returns the form so the caller can make it the top control of its own stack.
     */
    public Composite showConnector(ConnectorElement connector) {
        this.connector = connector;
        refresh();
        return form;
    }

    protected void refresh() {
        // The flag is read once, so every branch below sees the same value.
        final int flags = ServiceDetailsForm.sequenceFlag;
        boolean showAccessoryPanel = false;
        boolean showConnectionModePanel = false;
        instructionText = ""; //$NON-NLS-1$
        int deviceType = connector.getConnectorDeviceType();

        // Chooses the headline, the instruction text and which panel is requested. With flags
        // zero, each branch leaves the block right after setting its values. Example: an enabled
        // connector of type 2 gets the ConnectADevice headline, sepiText, and the start-mode
        // panel.
        instructions: {
            // If the connector isn't enabled, just state that
            if (!connector.isEnabled()) {
                // With flags zero, a disabled connector gets only the deactivated headline and
                // text, and neither panel is requested.
                headline = Messages.ConnectDeviceInstructionsUI_DeactivatedConnector;
                instructionText = deactivatedText;
                if (flags == 0) {
                    break instructions;
                }
            }
            headline = Messages.ConnectDeviceInstructionsUI_ConnectADevice;

            switch (deviceType) {
                case 4:
                    // Type 4 splits by side: MIS left requests the communication-mode panel,
                    // otherwise the MIS right text requests the start-mode panel.
                    if (connector.isMISLeft()) {
                        instructionText = misLeftText;
                        showAccessoryPanel = false;
                        showConnectionModePanel = true;
                        if (flags == 0) {
                            break instructions;
                        }
                    }
                    instructionText = misRightText;
                    showAccessoryPanel = true;
                    showConnectionModePanel = false;
                    if (flags == 0) {
                        break instructions;
                    }
                    // falls through
                case 1:
                    instructionText = deskstandText;
                    showAccessoryPanel = true;
                    if (flags == 0) {
                        break instructions;
                    }
                    // falls through
                case 2:
                    instructionText = sepiText;
                    showAccessoryPanel = true;
                    if (flags == 0) {
                        break instructions;
                    }
                    // falls through
                case 3:
                    instructionText = connectUsbText;
                    if (flags == 0) {
                        break instructions;
                    }
                    // falls through
                case 6:
                    // Type 6 replaces the headline as well as the instruction text.
                    headline = patText;
                    instructionText = portableText;
                    if (flags == 0) {
                        break instructions;
                    }
                    // falls through
                case 13:
                    instructionText = semutsText;
                    showAccessoryPanel = false;
                    if (flags == 0) {
                        break instructions;
                    }
                    // falls through
                default:
                    // For an unrecognised device type, logs the type and the connector and returns
                    // before touching the form, so the previously shown texts and panels stay.
                    logger.logError(ErrorCode.EC_B1_018,
                            new StringBuilder(strings[1]).append(connector.getConnectorDeviceType()).append(strings[0]).append(connector).toString());
                    return;
            }
        }
        if (deviceType == 6) {
            headline = patText;
            instructionText = portableText;
        }
        form.setText(headline);
        hintLabel.setText(instructionText);

        // Load settings from the connector-registry
        deviceSettings = connectorRegistry.getConnectorById(connector.getConnectorId());
        // A requested panel cannot be filled without settings, so refresh stops here: the texts
        // are already updated, but the panels, the checkbox and the layout keep their previous
        // state. When no panel is requested, a null result is passed on with the show flags false.
        if ((deviceSettings == null) && (showConnectionModePanel || showAccessoryPanel)) {
            return;
        }

        // Puts the requested panel on top. With flags zero, the mode panel wins when it is
        // requested; otherwise the container is hidden unless the accessory panel is requested.
        // Example: MIS left shows modePanel, while USB or a deactivated connector hides the
        // container.
        panels: {
            if (showConnectionModePanel) {
                stack.topControl = modePanel;
                panelContainer.setVisible(true);
                if (flags == 0) {
                    break panels;
                }
            }

            if (showAccessoryPanel) {
                stack.topControl = accessoryPanel;
                panelContainer.setVisible(true);
                if (flags != 0) {
                    panelContainer.setVisible(false);
                }
            } else {
                panelContainer.setVisible(false);
            }
        }

        // Both panels are updated on every refresh, and each is told whether it is the one being
        // shown.
        accessoryPanel.setMode(deviceSettings, showAccessoryPanel);
        modePanel.setConnection(deviceSettings, showConnectionModePanel);

        deviceInfo.setConnector(connector);
        // Both layouts are redone because the hint text and the visible panel may have changed
        // size.
        panelContainer.layout();
        form.getBody().layout();
    }

    /**
     * Static accessors let ModelChangeListener read the panel's current settings, connector and
     * form.
     */
    static DeviceConnectionItem getDeviceSettings(HowToConnectPanel howtoconnectpanel) {
        return howtoconnectpanel.deviceSettings;
    }

    static ConnectorElement getConnector(HowToConnectPanel howtoconnectpanel) {
        return howtoconnectpanel.connector;
    }

    static Form getForm(HowToConnectPanel howtoconnectpanel) {
        return howtoconnectpanel.form;
    }
}
