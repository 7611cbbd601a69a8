/*
 * Shows a checkbox for a boolean preference keyed by the USB high-speed application property,
 * followed by a bold notice and a FormText warning with two links. createContents builds the
 * checkbox, which reads the stored value through the preferences service and remembers it, and
 * then builds the warning section. performOk writes to configuration scope only when the checkbox
 * differs from that remembered value. The warning markup comes from buildWarningText, which
 * formats the message with two link fragments from buildLinkText, each holding a status fragment
 * from buildStatusText.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences.connector;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;
import com.sonyericsson.cs.ma3.serviceclient.core.ApplicationProperty;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.forms.widgets.FormText;
import org.osgi.service.prefs.Preferences;

public class USBPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
    /**
     * Filled once by the static initializer and indexed by fixed positions below; for example,
     * entry 5 is the node qualifier for both reading and writing the preference.
     */
    private static final String[] strings;
    private static final ApplicationProperty usbProperty;
    /**
     * The checkbox state when the page was built; performOk compares against it, so an untouched
     * box writes nothing.
     */
    private boolean usbInitialState;
    /**
     * Assigned in createUsbRow, so performOk relies on createContents having run first.
     */
    private Button usbButton;

    public USBPreferencePage() {
    }

    public USBPreferencePage(String title) {
        super(title);
    }

    public USBPreferencePage(String title, ImageDescriptor image) {
        super(title, image);
    }

    @Override
    public void init(IWorkbench workbench) {
    }

    @Override
    protected Control createContents(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        createUsbRow(composite);
        addWarningSection(composite);
        // Suppresses the standard Restore Defaults and Apply buttons, so changes are committed
        // only through performOk.
        noDefaultAndApplyButton();
        return composite;
    }

    private void addWarningSection(Composite composite) {
        String warning = Messages.USBPreferencePage_USBWarning;
        String warningText = buildWarningText(strings[2], strings[1], warning);

        Composite composite2 = new Composite(composite, SWT.NONE);
        composite2.setLayout(new RowLayout(SWT.HORIZONTAL));
        Label label = new Label(composite2, SWT.BOLD);
        label.setText(Messages.USBPreferencePage_Important);
        Font boldFont = JFaceResources.getFontRegistry().getBold(strings[0]);
        label.setFont(boldFont);

        FormText link = new FormText(composite2, SWT.NONE);
        link.addHyperlinkListener(new HelpLinkListener(this));
        // Tag parsing is on and URL expansion is off, so the built string is read as FormText
        // markup rather than as plain text.
        link.setText(warningText, true, false);
    }

    /**
     * Each link is wrapped by buildLinkText together with its own status fragment. The two results
     * fill placeholders {0} and {1} of the message through MessageFormat, which also treats single
     * quotes in the message as escapes. A fixed prefix, entry 13, is then inserted at the front
     * and a fixed suffix, entry 12, is appended.
     */
    String buildWarningText(String firstLink, String secondLink, String message) {
        boolean pluginStatus = ConnectorPreferencePage.activeFlag;
        String thepreferences = buildStatusText(firstLink);
        String thepreferences1 = buildStatusText(secondLink);
        String thepreferences2 = buildLinkText(firstLink, thepreferences);
        String thepreferences3 = buildLinkText(secondLink, thepreferences1);
        StringBuffer stringBuffer = new StringBuffer(MessageFormat.format(message, thepreferences2, thepreferences3));
        String text = strings[13];
        String footer = strings[12];
        stringBuffer.insert(0, text);
        stringBuffer.append(footer);
        String result = stringBuffer.toString();
        if (pluginStatus) {
            ColoredDialog.counter++;
        }
        return result;
    }

    protected Composite createSettingRow(Composite composite, String title, String value) {
        boolean pluginStatus = ConnectorPreferencePage.activeFlag;
        Composite comp = new Composite(composite, SWT.NONE);
        comp.setLayout(new RowLayout(SWT.HORIZONTAL));
        Label label = new Label(comp, SWT.BOLD);
        label.setText(title);

        Font boldFont = JFaceResources.getFontRegistry().getBold(strings[0]);
        label.setFont(boldFont);

        Label labelValue = new Label(comp, SWT.WRAP);
        labelValue.setText(value);

        if (ColoredDialog.counter != 0) {
            ConnectorPreferencePage.activeFlag = !pluginStatus;
        }
        return comp;
    }

    /**
     * Concatenates in order: entry 16, the status fragment passed as color, entry 14, the link and
     * entry 15. For link L and status S the result is entry16 + S + entry14 + L + entry15.
     */
    String buildLinkText(String string, String color) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(strings[16]);
        stringBuffer.append(color);
        stringBuffer.append(strings[14]);
        stringBuffer.append(string);
        stringBuffer.append(strings[15]);
        return stringBuffer.toString();
    }

    private void createUsbRow(Composite parent) {
        String usbPort = Messages.USBPreferencePage_USBSettings;
        usbButton = createUsbButton(parent, usbPort);
        // Uses the same data key as createUsbButton, so this value replaces the one set there.
        usbButton.setData(strings[4], strings[3]);
    }

    private Button createUsbButton(Composite parent, String text) {
        Button usbButton = new Button(parent, SWT.CHECK | SWT.WRAP | SWT.LEFT);
        usbButton.setText(text);
        usbButton.setData(strings[4], strings[11]);
        GridData data = new GridData();
        data.horizontalSpan = 2;
        usbButton.setLayoutData(data);
        // Read once here; the box shows the stored value and usbInitialState keeps it for the
        // change check.
        usbInitialState = isUsbEnabled();
        usbButton.setSelection(usbInitialState);
        return usbButton;
    }

    private boolean isUsbEnabled() {
        IPreferencesService prefs = Platform.getPreferencesService();

        // This is the fallback when nothing is stored; parseBoolean gives false for anything other
        // than "true", ignoring case.
        boolean defaultValue = Boolean.parseBoolean(usbProperty.getValue());

        if (prefs != null) {
            // Null contexts make the service search its default scope order under the qualifier in
            // entry 5.
            return prefs.getBoolean(strings[5], usbProperty.toString(), defaultValue, null);
        } else {
            return defaultValue;
        }
    }

    @Override
    public boolean performOk() {
        boolean state = usbButton.getSelection();
        // Writing only on change stops an untouched page from storing a value over the default.
        if (state != usbInitialState) {
            // Picks entry 6 when the box is checked and entry 7 when it is cleared, then parses
            // the pick as a boolean.
            String value = strings[7];
            if (state) {
                value = strings[6];
            }
            // Stored in configuration scope under the same qualifier that isUsbEnabled reads.
            Preferences node = new ConfigurationScope().getNode(strings[5]);
            node.putBoolean(usbProperty.toString(), Boolean.parseBoolean(value));
        }
        return super.performOk();
    }

    /**
     * Starts from entry 9. A link equal to entry 2 adds entry 10, and also entry 8 but only while
     * the shared static ConnectorPreferencePage.activeFlag is set. Any other link just gets entry
     * 8.
     */
    String buildStatusText(String mac) {
        final StringBuffer stringBuffer = new StringBuffer(strings[9]);
        if (mac.equals(strings[2])) {
            stringBuffer.append(strings[10]);
            boolean pluginStatus = ConnectorPreferencePage.activeFlag;
            if (pluginStatus) {
                stringBuffer.append(strings[8]);
            }
        } else {
            stringBuffer.append(strings[8]);
        }

        return stringBuffer.toString();
    }

    // String table entries are XOR-encoded with a five-character key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // The key cycles every five characters; because XOR is its own inverse, the same routine
        // both encodes and decodes.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
        usbProperty = ApplicationProperty.APPLICATION_PROPERTY_USE_USB_HIGH_SPEED;
    }
}
